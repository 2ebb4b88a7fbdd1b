/*
 * Declares the Retrofit client interface through which the app reaches its server, one abstract
 * method per remote operation. Retrofit builds the implementation at runtime: relative paths
 * resolve against the base URL the Retrofit instance is configured with, while absolute https
 * paths bypass it. Most methods are POSTs that bind the session token to the accessToken query
 * parameter and send a caller-built RequestBody, whose content type the caller chooses. The login,
 * registration, verification-code and forgotten-password calls, along with a few others, take no
 * token at all. Each call returns an RxJava Observable that performs the request only when
 * subscribed, which needs an RxJava2 call adapter on the Retrofit instance. The two @Url GET
 * methods return a raw ResponseBody; the @Streaming one hands the body over unbuffered, so the
 * subscriber must read and close it.
 */
package app.network;

import io.reactivex.Observable;

import app.model.ResponseResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 网络请求API接口
 */
public interface ApiService {

    /**
     * 用户投票
     */
    @POST("xy/wxPublic/userVote")
    Observable<ResponseResult> submitUserVote(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取打印列表作文
     */
    @POST("xy/V2/getPrintingListComposition")
    Observable<ResponseResult> getPrintingCompositionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 申请订单退款
     */
    @POST("applyOrderRefund")
    Observable<ResponseResult> applyOrderRefund(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存订单物流信息
     */
    @POST("xy/vip/saveOrdersLogistics")
    Observable<ResponseResult> saveOrdersLogistics(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询订单状态
     */
    @POST("xy/vip/orderState")
    Observable<ResponseResult> getOrderState(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加孩子回传
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/addChildBack")
    Observable<ResponseResult> addChildBack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学习成长报告V2
     */
    @POST("learningGrowthReportV2")
    Observable<ResponseResult> getLearningGrowthReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 切换分组
     */
    @POST("library/V2/changeGroup")
    Observable<ResponseResult> changeLibraryGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 合并拼图
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/mergeJigsaw")
    Observable<ResponseResult> mergeJigsaw(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 在线未读消息总数
     */
    @POST("https://api.study-platform.example/sz/api/common/common/onlineNoReadMessageSum")
    Observable<ResponseResult> getOnlineUnreadMessageSum(@Query("accessToken") String accessToken);

    /**
     * 获取机构教师评价信息
     */
    @POST("getOrgTeacherAssessment")
    Observable<ResponseResult> getOrgTeacherAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取课程音频列表
     */
    @POST("getCourseAudioList")
    Observable<ResponseResult> getCourseAudioList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本索引
     */
    @POST("xy/wrongBook/index")
    Observable<ResponseResult> getWrongBookIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重点知识打印
     */
    @POST("xy/learningsituation/weekly/importantKnowledgePrint")
    Observable<ResponseResult> getImportantKnowledgePrint(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目年份
     */
    @POST("xy/exercise/getQuestionYear")
    Observable<ResponseResult> getQuestionYear(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习单元练习
     */
    @POST("xy/sumPreRev/prevUnitExercise")
    Observable<ResponseResult> getPrevUnitExercise(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询服务列表
     */
    @POST("service/findZybServiceList")
    Observable<ResponseResult> findZybServiceList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取系统时间
     */
    @POST("https://api.study-platform.example/sz/api/common/common/getSystemTime")
    Observable<ResponseResult> getSystemTime();

    /**
     * 拓展训练题目列表
     */
    @POST("expandTrain/questionList")
    Observable<ResponseResult> getExpandTrainQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目省份
     */
    @POST("xy/exercise/getQuestionProvinceV1")
    Observable<ResponseResult> getQuestionProvinceV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 管家通知
     */
    @POST("api/teacher/zyb/inform")
    Observable<ResponseResult> sendZybInform(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 计算有效服务周期
     */
    @POST("service/calculateValidInterval")
    Observable<ResponseResult> calculateValidInterval(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询问题清单
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/problemList")
    Observable<ResponseResult> getCuratorProblemList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取消息中心列表
     */
    @POST("xy/home/getMessageCenter")
    Observable<ResponseResult> getMessageCenter(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 近期发布方案
     */
    @POST("xy/home/recentReleasePlan")
    Observable<ResponseResult> getRecentReleasePlan(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重命名阶段性测试文件
     */
    @POST("library/V2/reNamePhaseTestFile")
    Observable<ResponseResult> renamePhaseTestFile(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存机构信息
     */
    @POST("organization/V2/saveInfoV2")
    Observable<ResponseResult> saveOrganizationInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存选择的知识点版本
     */
    @POST("library/V2/saveSelectedKnowledgeVersion")
    Observable<ResponseResult> saveSelectedKnowledgeVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 单元版本列表
     */
    @POST("xy/learningsituation/unit/unitVersionList")
    Observable<ResponseResult> getUnitVersionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑换商品
     */
    @POST("xy/mall/exchangeGoods")
    Observable<ResponseResult> exchangeGoods(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除打印
     */
    @POST("xy/V2/delPrinting")
    Observable<ResponseResult> deletePrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题训练导出历史
     */
    @POST("xy/exercise/getWrongTrainQuestionExportHistory")
    Observable<ResponseResult> getWrongTrainExportHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 录入错题
     */
    @POST("xy/weChatMiniTeacher/CustomExercises/inputWrongQuestionV2")
    Observable<ResponseResult> inputWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识点版本列表
     */
    @POST("library/V2/knowledgeVersionListV2")
    Observable<ResponseResult> getKnowledgeVersionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生本周错题数据
     */
    @POST("xy/V2/getStudentCurrentWeekWrongQuestionDataV2")
    Observable<ResponseResult> getStudentCurrentWeekWrongQuestionData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 钱包流水列表
     */
    @POST("walletFlowList")
    Observable<ResponseResult> getWalletFlowList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构科目列表
     */
    @POST("organization/V2/subjectList")
    Observable<ResponseResult> getOrgSubjectList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 切换角色
     */
    @POST("teacherapp/V2/changeRoleNew")
    Observable<ResponseResult> changeRoleNew(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 勋章首页
     */
    @POST("xy/medal/index")
    Observable<ResponseResult> getMedalIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 创建老师
     */
    @POST("xy/master/class/createTeacher")
    Observable<ResponseResult> createTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存问题老师留言
     */
    @POST("organization/V2/saveProblemTeacherMessage")
    Observable<ResponseResult> saveProblemTeacherMessage(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询老师信息
     */
    @POST("xy/master/class/findTeacherInfo")
    Observable<ResponseResult> findTeacherInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级报告学生列表
     */
    @POST("classReport/studentList")
    Observable<ResponseResult> getClassReportStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 检查文件是否存在
     */
    @POST("xy/home/checkDeverFileKeyIfExist")
    Observable<ResponseResult> checkDeverFileKeyIfExist(@Body RequestBody requestBody);

    /**
     * 发送模糊图片提醒
     */
    @POST("sendVagueImgRemind")
    Observable<ResponseResult> sendVagueImgRemind(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打印三科错题
     */
    @POST("xy/exercise/printWrongQuestionWithThreeSubject")
    Observable<ResponseResult> printWrongQuestionWithThreeSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 单元列表
     */
    @POST("xy/learningsituation/unit/unitList")
    Observable<ResponseResult> getUnitList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询使用指引
     */
    @POST("xy/appUseGuide/query")
    Observable<ResponseResult> queryAppUseGuide(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学习成长月报V2
     */
    @POST("learningGrowthReportForMonthV2")
    Observable<ResponseResult> getMonthlyLearningGrowthReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业历史任务
     */
    @POST("homeworkHistoryTask")
    Observable<ResponseResult> getHomeworkHistoryTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更新老师信息
     */
    @POST("xy/master/class/updateTeacherInfo")
    Observable<ResponseResult> updateMasterTeacherInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 习题音频列表
     */
    @POST("getExerciseAudioList")
    Observable<ResponseResult> getExerciseAudioList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错误预警通知列表
     */
    @POST("teacherapp/V2/errorWarnNoticeList")
    Observable<ResponseResult> getErrorWarnNoticeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打印列表
     */
    @POST("xy/V2/getPrintingList")
    Observable<ResponseResult> getPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师已完成任务列表
     */
    @POST("xy/master/teacher/finishTaskList")
    Observable<ResponseResult> getTeacherFinishTaskList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级测评记录
     */
    @POST("xy/V2/getClassAssessmentRecords")
    Observable<ResponseResult> getClassAssessmentRecords(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成测评练习
     */
    @POST("xy/V2/generateAssessmentExercise")
    Observable<ResponseResult> generateAssessmentExercise(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑换首页信息
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/award/getExchangeHomeInfo")
    Observable<ResponseResult> getExchangeHomeInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 历史作业任务
     */
    @POST("xy/V2/findHistoryHomeworkTaskV4")
    Observable<ResponseResult> findHistoryHomeworkTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目省份
     */
    @POST("xy/exercise/getQuestionProvince")
    Observable<ResponseResult> getQuestionProvince(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 假期列表
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/vacationList")
    Observable<ResponseResult> getCuratorVacationList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师生成错题PDF
     */
    @POST("xy/master/teacher/generateWrongQuestionPdf")
    Observable<ResponseResult> generateTeacherWrongQuestionPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级周报历史
     */
    @POST("classReport/weeklyReportHistory")
    Observable<ResponseResult> getClassWeeklyReportHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 答案解析列表
     */
    @POST("xy/home/findAnswerAnalysisList")
    Observable<ResponseResult> findAnswerAnalysisList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 微信支付
     */
    @POST("xy/vip/weChatPayShiBei")
    Observable<ResponseResult> payByWeChatShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最近十五道错题
     */
    @POST("xy/V2/lastFifteenWrongQuestion")
    Observable<ResponseResult> getLastFifteenWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 签到
     */
    @POST("library/V2/sign")
    Observable<ResponseResult> librarySign(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级学生列表
     */
    @POST("xy/master/student/classStudentList")
    Observable<ResponseResult> getClassStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定海螺分组
     */
    @POST("library/V2/bindConchGroup")
    Observable<ResponseResult> bindConchGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 退款信息
     */
    @POST("api/parents/oneToOne/RefundInfo")
    Observable<ResponseResult> getOneToOneRefundInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 授权登录
     */
    @POST("xy/account/appAuthlogin")
    Observable<ResponseResult> loginByAppAuth(@Body RequestBody requestBody);

    /**
     * 评价机构老师
     */
    @POST("assessOrgTeacher")
    Observable<ResponseResult> assessOrgTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 课后反馈列表
     */
    @POST("lessonFeedbackList")
    Observable<ResponseResult> getLessonFeedbackList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 书本列表
     */
    @POST("bookList")
    Observable<ResponseResult> getBookList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置是否提醒
     */
    @POST("teacherapp/V2/setIsRemind")
    Observable<ResponseResult> setIsRemind(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 选择单元信息
     */
    @POST("xy/UnitExerciseConsolidation/UnitInfoChoose")
    Observable<ResponseResult> chooseUnitInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子当天照片数
     */
    @POST("xy/homework/findChildCurrentDayPhotoCount")
    Observable<ResponseResult> getChildCurrentDayPhotoCount(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更新预习单元状态
     */
    @POST("xy/previewPractice/updatePrevUnitStatus")
    Observable<ResponseResult> updatePrevUnitStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最近动态V2
     */
    @POST("recentV2")
    Observable<ResponseResult> getRecentV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打印列表
     */
    @POST("xy/V2/getPrintingList4shibei")
    Observable<ResponseResult> getPrintingList4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取我的信息
     */
    @POST("xy/master/class/myInfo")
    Observable<ResponseResult> getMasterMyInfo(@Query("accessToken") String accessToken);

    /**
     * 查询VIP书本
     */
    @POST("xy/homework/findVipBook")
    Observable<ResponseResult> findVipBook(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 反馈详情
     */
    @POST("library/V2/feedbackDetailV2")
    Observable<ResponseResult> getLibraryFeedbackDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 在线消息
     */
    @POST("https://api.study-platform.example/sz/api/common/common/onlineMessages")
    Observable<ResponseResult> getOnlineMessages(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置在线状态
     */
    @POST("teacherapp/V2/settingIsOnline")
    Observable<ResponseResult> setIsOnline(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 拓展训练知识点列表
     */
    @POST("expandTrain/knowledgeList")
    Observable<ResponseResult> getExpandTrainKnowledgeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 编辑图片
     */
    @POST("xy/homework/editPictureShiBei")
    Observable<ResponseResult> editPictureShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除学生问题
     */
    @POST("api/student/student/problem/delete/0")
    Observable<ResponseResult> deleteStudentProblem(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询VIP价格
     */
    @POST("xy/vip/queryVipPrices")
    Observable<ResponseResult> queryVipPrices(@Query("accessToken") String accessToken);

    /**
     * 删除阶段性测试文件
     */
    @POST("library/V2/deletePhaseTestFile")
    Observable<ResponseResult> deletePhaseTestFile(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 已回答问题列表
     */
    @POST("answeredProblemList")
    Observable<ResponseResult> getAnsweredProblemList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 密码登录
     */
    @POST("xy/password/passwordLogin")
    Observable<ResponseResult> loginByPassword(@Body RequestBody requestBody);

    /**
     * 机构列表
     */
    @POST("organization/V2/getOrganizationList")
    Observable<ResponseResult> getOrganizationList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 已作答的推荐训练题
     */
    @POST("xy/V2/getTrainRecommendQuestionAnswered")
    Observable<ResponseResult> getTrainRecommendQuestionAnswered(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级推荐训练题列表
     */
    @POST("classReport/trainRecommendQuestionList")
    Observable<ResponseResult> getClassTrainRecommendQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 沟通服务默认信息
     */
    @POST("commuDefaultInfo")
    Observable<ResponseResult> getCommuDefaultInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存用户信息
     */
    @POST("xy/account/saveAppUserInfo")
    Observable<ResponseResult> saveAppUserInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习版本状态
     */
    @POST("xy/sumRev/getVersionStatus")
    Observable<ResponseResult> getRevVersionStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生可选班级列表
     */
    @POST("xy/master/class/studentSelectClassList")
    Observable<ResponseResult> getStudentSelectClassList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询VIP列表
     */
    @POST("service/findZybVipList")
    Observable<ResponseResult> findZybVipList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打印记录
     */
    @POST("xy/home/printRecord")
    Observable<ResponseResult> getPrintRecord(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 问题图片详情
     */
    @POST("findProblemPictureDetail")
    Observable<ResponseResult> findProblemPictureDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 登录列表
     */
    @POST("teacherapp/V2/loginList")
    Observable<ResponseResult> getLoginList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识点题目数量
     */
    @POST("xy/V2/getKnowledgeQuestionNum")
    Observable<ResponseResult> getKnowledgeQuestionNum(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 同步训练历史
     */
    @POST("xy/exercise/getSynchronousTrainingHistory")
    Observable<ResponseResult> getSynchronousTrainingHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 单元练习历史
     */
    @POST("xy/exercise/getUnitPractiseHistoryList")
    Observable<ResponseResult> getUnitPractiseHistoryList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询评价
     */
    @POST("queryAssessment")
    Observable<ResponseResult> queryAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生我的信息
     */
    @POST("api/student/student/getMyInfo")
    Observable<ResponseResult> getStudentMyInfo(@Query("accessToken") String accessToken);

    /**
     * 孩子与馆列表
     */
    @POST("getChildAndLibList")
    Observable<ResponseResult> getChildAndLibList(@Query("accessToken") String accessToken);

    /**
     * 缓存列表
     */
    @POST("library/V2/getCacheList")
    Observable<ResponseResult> getCacheList(@Query("accessToken") String accessToken);

    /**
     * 验证码验证(V2)
     */
    @POST("teacherapp/V2/verification/codeV2")
    Observable<ResponseResult> sendVerificationCode(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习首页
     */
    @POST("xy/revision/index")
    Observable<ResponseResult> getRevisionIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 服务记录
     */
    @POST("lessonGroupServiceManager")
    Observable<ResponseResult> getLessonGroupServiceManager(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 审核老师
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/auditTeacher")
    Observable<ResponseResult> auditTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预复习纠错提交
     */
    @POST("xy/sumPreRev/submitCorrection")
    Observable<ResponseResult> submitPreRevCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取年级列表
     */
    @POST("xy/children/getGradeList")
    Observable<ResponseResult> getGradeList(@Query("accessToken") String accessToken);

    /**
     * 作业打卡
     */
    @POST("library/V2/homeworkCheckIn")
    Observable<ResponseResult> homeworkCheckIn(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除校内练习
     */
    @POST("xy/master/class/deleteSchoolExercises")
    Observable<ResponseResult> deleteSchoolExercises(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 商品列表
     */
    @POST("xy/mall/mallGoodsList")
    Observable<ResponseResult> getMallGoodsList(@Query("accessToken") String accessToken);

    /**
     * 获取题目地区
     */
    @POST("xy/exercise/getQuestionArea")
    Observable<ResponseResult> getQuestionArea(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 核心排行
     */
    @POST("library/V2/coreRanking")
    Observable<ResponseResult> getCoreRanking(@Query("accessToken") String accessToken);

    /**
     * 学生问题详情
     */
    @POST("api/student/student/problem/details/0")
    Observable<ResponseResult> getStudentProblemDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 问题复习相似版本
     */
    @POST("problemReviewSimilarVersion")
    Observable<ResponseResult> getProblemReviewSimilarVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提交学生作业
     */
    @POST("xy/master/teacher/submitStudentHomework")
    Observable<ResponseResult> submitStudentHomework(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成错题PDF(V2)
     */
    @POST("xy/V2/generateWrongQuestionPdf")
    Observable<ResponseResult> generateWrongQuestionPdfV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识图谱更多
     */
    @POST("xy/home/panoramicKnowledgeGraphMore")
    Observable<ResponseResult> getPanoramicKnowledgeGraphMore(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询问题图片详情
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/findProblemPictureDetail")
    Observable<ResponseResult> findCuratorProblemPictureDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 月报(V2)
     */
    @POST("organization/V2/monthlyReportV2")
    Observable<ResponseResult> getMonthlyReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询作文内容模块
     */
    @POST("xy/V2/findCompositionContentModule")
    Observable<ResponseResult> findCompositionContentModule(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最近生成
     */
    @POST("xy/home/recentlyGenerate")
    Observable<ResponseResult> getRecentlyGenerated(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取文件上传凭证
     */
    @POST("https://api.study-platform.example/api/parents/xy/common/getOssfsTokenFileExt")
    Observable<ResponseResult> getOssfsTokenFileExt(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取版本号
     */
    @POST("https://api.study-platform.example/sz/api/teacher/sumRev/getVersion")
    Observable<ResponseResult> getSumRevVersion(@Query("accessToken") String accessToken);

    /**
     * 记录缓存数量
     */
    @POST("library/V2/recordCacheNum")
    Observable<ResponseResult> recordCacheNum(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修正课程名称
     */
    @POST("xy/V2/rectifyCourseName")
    Observable<ResponseResult> rectifyCourseName(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存评价
     */
    @POST("api/zyb/zyb/saveEvaluate")
    Observable<ResponseResult> saveEvaluate(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 答案列表
     */
    @POST("xy/homework/answerList")
    Observable<ResponseResult> getHomeworkAnswerList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取广告地址
     */
    @POST("xy/learnToPunch/getAdvertisementUrl")
    Observable<ResponseResult> getAdvertisementUrl();

    /**
     * 设置预习版本
     */
    @POST("xy/previewPractice/setPrevVersion")
    Observable<ResponseResult> setPrevVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师信息
     */
    @POST("xy/master/teacher/getTeacherInfo")
    Observable<ResponseResult> getMasterTeacherInfo(@Query("accessToken") String accessToken);

    /**
     * 查询答案解析
     */
    @POST("xy/homework/findAnswerAnalysisShiBei")
    Observable<ResponseResult> findAnswerAnalysisShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 完成金币任务
     */
    @POST("xy/goldTask/completeTaskV2")
    Observable<ResponseResult> completeGoldTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否设置登录密码
     */
    @POST("xy/password/hasPassword")
    Observable<ResponseResult> hasPassword(@Query("accessToken") String accessToken);

    /**
     * 周报历史
     */
    @POST("xy/learningsituation/weekly/reportHistory")
    Observable<ResponseResult> getWeeklyLearningReportHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 今日作业任务
     */
    @POST("xy/V2/findTodayHomeworkTaskV2")
    Observable<ResponseResult> findTodayHomeworkTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改学科
     */
    @POST("xy/homework/editSubjectShiBei")
    Observable<ResponseResult> editSubjectShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 未回答问题列表
     */
    @POST("unAnsweredProblemList")
    Observable<ResponseResult> getUnansweredProblemList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更新密码
     */
    @POST("teacherapp/V2/update/passwordV2")
    Observable<ResponseResult> updatePasswordV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预复习推送题目
     */
    @POST("xy/sumPreRev/pushQuestion")
    Observable<ResponseResult> pushPreRevQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更改学生信息
     */
    @POST("xy/master/student/modifyStudentInfo")
    Observable<ResponseResult> modifyStudentInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构教师详情
     */
    @POST("orgTeacherDetail")
    Observable<ResponseResult> getOrgTeacherDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学校全部班级信息
     */
    @POST("xy/master/class/findSchoolAllClassInfo")
    Observable<ResponseResult> findSchoolAllClassInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 批改详情
     */
    @POST("xy/master/student/correctDetail")
    Observable<ResponseResult> getCorrectDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业转智能时光图片
     */
    @POST("homeworkToSmarttimePicture")
    Observable<ResponseResult> homeworkToSmarttimePicture(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级月报历史
     */
    @POST("classReport/monthlyReportHistory")
    Observable<ResponseResult> getClassMonthlyReportHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构学生列表
     */
    @POST("organization/V2/studentList")
    Observable<ResponseResult> getOrganizationStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 家长角色列表
     */
    @POST("xy/V2/parentsRoleList")
    Observable<ResponseResult> getParentsRoleList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支付VIP
     */
    @POST("service/payVIP")
    Observable<ResponseResult> payVip(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 题目图片详情
     */
    @POST("library/V2/questionPictureDetail")
    Observable<ResponseResult> getQuestionPictureDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否允许显示
     */
    @POST("xy/goldTask/allowShow")
    Observable<ResponseResult> checkAllowShow(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业次数(V2)
     */
    @POST("organization/V2/homeworkCount")
    Observable<ResponseResult> getHomeworkCount(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取学期复习试卷列表
     */
    @POST("library/V2/semesterReview/getPrintingList")
    Observable<ResponseResult> getSemesterReviewPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 阶段性测试列表
     */
    @POST("library/V2/getPhaseTestPrintingList")
    Observable<ResponseResult> getPhaseTestPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改孩子信息
     */
    @POST("xy/children/upMyChildInfo")
    Observable<ResponseResult> updateChildInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加孩子
     */
    @POST("xy/children/addChild")
    Observable<ResponseResult> addChild(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 积分记录
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/integralList")
    Observable<ResponseResult> getIntegralList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题印刷历史
     */
    @POST("xy/wrongBook/wrongBookPrintHistory")
    Observable<ResponseResult> getWrongBookPrintHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 练习册投票信息
     */
    @POST("xy/wxPublic/queryExerciseBookVoteInfos")
    Observable<ResponseResult> queryExerciseBookVoteInfos(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认旧密码
     */
    @POST("xy/password/change/confirmOldPassword")
    Observable<ResponseResult> confirmOldPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 推送记录
     */
    @POST("findPushRecords")
    Observable<ResponseResult> findPushRecords(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取批改老师评价
     */
    @POST("getCorrectTeacherAssessment")
    Observable<ResponseResult> getCorrectTeacherAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 成长报告通知保存结果
     */
    @POST("learningGrowthReportNotifyResultSave")
    Observable<ResponseResult> saveLearningGrowthNotifyResult(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新生成印刷
     */
    @POST("regeneratePrinting")
    Observable<ResponseResult> regeneratePrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子书本列表
     */
    @POST("xy/children/bookList")
    Observable<ResponseResult> getChildBookList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 银行列表
     */
    @POST("walletBankList")
    Observable<ResponseResult> getWalletBankList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定海螺(V2)
     */
    @POST("xy/V2/bindConch")
    Observable<ResponseResult> bindConch(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分享增加积分
     */
    @POST("shareMsgAddIntegral")
    Observable<ResponseResult> addShareIntegral(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 新增练习册
     */
    @POST("xy/wxPublic/insertExerciseBook")
    Observable<ResponseResult> insertExerciseBook(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新选择馆
     */
    @POST("againChooseLib")
    Observable<ResponseResult> chooseLibAgain(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作文错题本索引
     */
    @POST("xy/wrongBook/index4Composition")
    Observable<ResponseResult> getWrongBookIndex4Composition(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习视频状态更新
     */
    @POST("xy/previewPractice/updateVideoStatus")
    Observable<ResponseResult> updatePreviewVideoStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 未完成任务列表
     */
    @POST("library/V2/noFinishTaskList")
    Observable<ResponseResult> getLibraryNoFinishTaskList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 日历轨迹
     */
    @POST("calendarTrack")
    Observable<ResponseResult> getCalendarTrack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置预复习版本
     */
    @POST("xy/sumPreRev/setPrevVersion")
    Observable<ResponseResult> setPreRevVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习纠错提交
     */
    @POST("xy/sumRev/submitCorrection")
    Observable<ResponseResult> submitRevCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识图谱
     */
    @POST("xy/home/knowledgeAtlasV2")
    Observable<ResponseResult> getKnowledgeAtlas(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本索引
     */
    @POST("xy/wrongBook/index4shibei")
    Observable<ResponseResult> getWrongBookIndex4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提交未识别科目图片进行识别
     */
    @POST("xy/homework/homeworkIdentificationNoSubject")
    Observable<ResponseResult> identifyHomeworkNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子练习册列表
     */
    @POST("childBookList")
    Observable<ResponseResult> getChildBookSummaryList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除馆内孩子
     */
    @POST("xy/master/class/delLibChild")
    Observable<ResponseResult> deleteLibChild(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 解除绑定
     */
    @POST("untieDerver")
    Observable<ResponseResult> untieServer(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生详情
     */
    @POST("xy/master/student/studentDetail")
    Observable<ResponseResult> getStudentDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 真题初始信息
     */
    @POST("xy/exercise/getRealQuestionInfo")
    Observable<ResponseResult> getRealQuestionInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询历史月报列表
     */
    @POST("monthlyReportHistory")
    Observable<ResponseResult> getMonthlyReportHistoryList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师学生列表
     */
    @POST("xy/master/teacher/studentList")
    Observable<ResponseResult> getTeacherStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业次数历史
     */
    @POST("organization/V2/homeworkCountHistory")
    Observable<ResponseResult> getHomeworkCountHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取视频信息
     */
    @POST("xy/studyPoint/getVideoInfo")
    Observable<ResponseResult> getStudyPointVideoInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业报告(V5)
     */
    @POST("xy/V2/homeworkReportV5")
    Observable<ResponseResult> getHomeworkReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 加入
     */
    @POST("positionJoin")
    Observable<ResponseResult> joinPosition(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 定制试卷
     */
    @POST("xy/exercise/getCustomizedPaper")
    Observable<ResponseResult> getCustomizedPaper(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取我的信息V2
     */
    @POST("xy/home/getMyInfoV2")
    Observable<ResponseResult> getHomeMyInfo(@Query("accessToken") String accessToken);

    /**
     * 获取图片上传凭证
     */
    @POST("https://api.study-platform.example/api/parents/xy/common/getOssfsToken")
    Observable<ResponseResult> getOssfsToken(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除馆学校
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/deleteLibSchoolId")
    Observable<ResponseResult> deleteLibSchoolId(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分页查询作业列表（未识别科目）
     */
    @POST("xy/homework/homeworkListNoSubject")
    Observable<ResponseResult> getHomeworkListNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 快速印刷错题(V2)
     */
    @POST("xy/V2/quickPrintWrongQuestion")
    Observable<ResponseResult> quickPrintWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习纠错提交
     */
    @POST("xy/previewPractice/submitCorrection")
    Observable<ResponseResult> submitPreviewCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 管理学生列表
     */
    @POST("manager/evaluation/studentList")
    Observable<ResponseResult> getEvaluationStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师获取作业数据
     */
    @POST("xy/master/teacher/getStudentHomeworkData")
    Observable<ResponseResult> getStudentHomeworkData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 原密码校验(V2)
     */
    @POST("teacherapp/V2/verification/passwodV2")
    Observable<ResponseResult> verifyPasswordV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题删除
     */
    @POST("wrongBookQuestionDelete")
    Observable<ResponseResult> deleteWrongBookQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 微信支付
     */
    @POST("xy/vip/weChatPay")
    Observable<ResponseResult> payByWeChat(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本日历轨迹
     */
    @POST("xy/wrongBook/wrongBookCalendarTrackShiBei")
    Observable<ResponseResult> getWrongBookCalendarTrackShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取预习版本
     */
    @POST("xy/previewPractice/getVersion")
    Observable<ResponseResult> getPreviewVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 上传作文图片
     */
    @POST("xy/homework/uploadPictureComposition")
    Observable<ResponseResult> uploadCompositionPicture(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生课程数据
     */
    @POST("getStudentCourseData")
    Observable<ResponseResult> getStudentCourseData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 课本练习册信息
     */
    @POST("getBookFileInfo")
    Observable<ResponseResult> getBookFileInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 服务记录
     */
    @POST("lessonServiceManager")
    Observable<ResponseResult> getLessonServiceManager(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 首页
     */
    @POST("homepage")
    Observable<ResponseResult> getHomepage(@Query("accessToken") String accessToken);

    /**
     * 组织积分学习情况
     */
    @POST("organization/V2/integralLearningSituation")
    Observable<ResponseResult> getIntegralLearningSituation(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 加入打印列表
     */
    @POST("customexercise/addToPrintingList")
    Observable<ResponseResult> addToPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更换手机号
     */
    @POST("teacherapp/V2/updatebind/phoneV2")
    Observable<ResponseResult> updateBindPhoneV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加家长角色
     */
    @POST("xy/V2/addParentsRoleV1")
    Observable<ResponseResult> addParentsRole(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 开始批改图片
     */
    @POST("xy/V2/beginPictureCorrection")
    Observable<ResponseResult> beginPictureCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 搜索同学圈
     * api/student/student/schoolmateCircle/searchList/0
     */
    @POST("api/student/student/schoolmateCircle/searchList/0")
    Observable<ResponseResult> searchSchoolmateCircle(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 科目错题列表
     */
    @POST("xy/wrongBook/getSubjectWrongQuestionList4shibei")
    Observable<ResponseResult> getSubjectWrongQuestionList4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查看服务记录
     */
    @POST("service/getServiceRecords")
    Observable<ResponseResult> getServiceRecords(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 单元推送
     */
    @POST("xy/UnitExerciseConsolidation/UnitPush")
    Observable<ResponseResult> pushUnit(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取书籍版本
     */
    @POST("getPeiyouBookVersion")
    Observable<ResponseResult> getPeiyouBookVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 播放音频后记录
     */
    @POST("recordPlayedAudio")
    Observable<ResponseResult> recordPlayedAudio(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学校学生列表
     */
    @POST("xy/master/student/schoolStudentList")
    Observable<ResponseResult> getSchoolStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除作业
     */
    @POST("xy/homework/deleteHomework")
    Observable<ResponseResult> deleteHomework(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目城市
     */
    @POST("xy/exercise/getQuestionCityV1")
    Observable<ResponseResult> getQuestionCityV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 手机号登录
     */
    @POST("xy/account/phoneLogin")
    Observable<ResponseResult> loginByPhone(@Body RequestBody requestBody);

    /**
     * 完善学生信息
     */
    @POST("api/student/student/upMyInfo")
    Observable<ResponseResult> updateStudentInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 收藏学生列表
     */
    @POST("expandTrain/findCollectionStudentList")
    Observable<ResponseResult> findCollectionStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 商品详情
     */
    @POST("xy/mall/mallGoodsDetail")
    Observable<ResponseResult> getMallGoodsDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置推送提醒
     */
    @POST("setPushRemind")
    Observable<ResponseResult> setPushRemind(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改学习动态
     */
    @POST("updateLearningDynamic")
    Observable<ResponseResult> updateLearningDynamic(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 角色退出
     */
    @POST("teacherapp/V2/roleLogout")
    Observable<ResponseResult> logoutRole(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生反馈历史
     */
    @POST("xy/master/student/feedbackHistory")
    Observable<ResponseResult> getStudentFeedbackHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询老师的科目列表和对应的作业数量
     */
    @POST("teacherapp/V2/findTeacherSubjectAndWorkCount")
    Observable<ResponseResult> findTeacherSubjectAndWorkCount(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 刷卡绑定
     */
    @POST("organization/V2/swipeBinding")
    Observable<ResponseResult> swipeBinding(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 定制冲刺卷V2
     */
    @POST("xy/V2/getCustomizedSprintPaperV2")
    Observable<ResponseResult> getCustomizedSprintPaper(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 首页信息(V1)
     */
    @POST("xy/home/getHomePageInfoV1")
    Observable<ResponseResult> getHomePageInfoV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除错题
     */
    @POST("xy/V2/wrongBookQuestionDeleteV24shibei")
    Observable<ResponseResult> deleteWrongBookQuestion4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 周成长报告
     */
    @POST("xy/learningsituation/weekly/growthReport")
    Observable<ResponseResult> getWeeklyGrowthReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 已回答问题心得
     */
    @POST("answeredProblemKnowHow")
    Observable<ResponseResult> getAnsweredProblemKnowHow(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业上传记录
     */
    @POST("xy/master/class/homeworkUploadRecord")
    Observable<ResponseResult> getHomeworkUploadRecord(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存课业评分
     */
    @POST("xy/home/saveCourseScore")
    Observable<ResponseResult> saveCourseScore(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 系统消息数量
     */
    @POST("getSystemMessageNum")
    Observable<ResponseResult> getSystemMessageNum(@Query("accessToken") String accessToken);

    /**
     * 平台作业列表
     */
    @POST("teacherapp/V2/platform/homeworkList")
    Observable<ResponseResult> getPlatformHomeworkList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取图片地址
     */
    @POST("xy/learnToPunch/getPictureUrl")
    Observable<ResponseResult> getPictureUrl(@Query("accessToken") String accessToken);

    /**
     * 解绑家长角色
     */
    @POST("xy/V2/untieParentsRole")
    Observable<ResponseResult> untieParentsRole(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除智能时光图片
     */
    @POST("deleteSmartTimePhoto")
    Observable<ResponseResult> deleteSmartTimePhoto(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取首页版本号
     */
    @POST("xy/home/version")
    Observable<ResponseResult> getHomeVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最近自定义练习
     */
    @POST("xy/weChatMiniTeacher/CustomExercises/getRecentlyCustomExercises")
    Observable<ResponseResult> getRecentlyCustomExercises(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定海螺
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/bindConch")
    Observable<ResponseResult> bindCuratorConch(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询科目版本
     */
    @POST("xy/wxPublic/findSubjectVersion")
    Observable<ResponseResult> findWxPublicSubjectVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习推送题目
     */
    @POST("xy/sumRev/pushQuestion")
    Observable<ResponseResult> pushRevQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置
     */
    @POST("settings")
    Observable<ResponseResult> getSettings(@Query("accessToken") String accessToken);

    /**
     * 删除班级
     */
    @POST("xy/master/class/deleteClass")
    Observable<ResponseResult> deleteClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 在线消息已读
     */
    @POST("https://api.study-platform.example/sz/api/common/common/setMessagesRead")
    Observable<ResponseResult> setMessagesRead(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询班级列表
     */
    @POST("https://api.study-platform.example/sz/api/teacher/classList")
    Observable<ResponseResult> getTeacherClassList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 申请课程时间
     */
    @POST("applyCourseTime")
    Observable<ResponseResult> applyCourseTime(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆列表
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/libList")
    Observable<ResponseResult> getCuratorLibList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取对应科目列表
     */
    @POST("xy/homework/findChildSubjectListShiBei")
    Observable<ResponseResult> findChildSubjectListShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生反馈历史
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/getStudentFeedbackHistory")
    Observable<ResponseResult> getStudentFeedbackHistoryForClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 流式下载文件
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadStream(@Url String url);

    /**
     * 解除绑定
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/untieDerver")
    Observable<ResponseResult> untieCuratorServer(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 会员订单列表
     */
    @POST("xy/vip/orderListV1")
    Observable<ResponseResult> getOrderList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 取消申请
     */
    @POST("cancelApplication")
    Observable<ResponseResult> cancelApplication(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分组学生列表
     */
    @POST("library/V2/groupStudentList")
    Observable<ResponseResult> getGroupStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 忘记密码发送短信验证码
     */
    @POST("xy/password/forget/sendMessageVerifyCode")
    Observable<ResponseResult> sendForgetPasswordCode(@Body RequestBody requestBody);

    /**
     * 更新学生分组
     */
    @POST("library/V2/updateStudentGroup")
    Observable<ResponseResult> updateStudentGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习推送题目
     */
    @POST("xy/previewPractice/pushQuestion")
    Observable<ResponseResult> pushPreviewQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级教师列表
     */
    @POST("xy/master/class/teacherList")
    Observable<ResponseResult> getClassTeacherList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆学校列表
     */
    @POST("xy/master/class/libSchoolList")
    Observable<ResponseResult> getLibSchoolList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认编辑图片
     */
    @POST("xy/homework/confirmEditPictueShiBei")
    Observable<ResponseResult> confirmEditPicture(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 已完成列表
     */
    @POST("library/V2/finishTaskList")
    Observable<ResponseResult> getLibraryFinishTaskList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 校验密码是否正确
     */
    @POST("passwordCheck")
    Observable<ResponseResult> checkPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本错题列表
     */
    @POST("xy/V2/wrongBookQuestionListV6")
    Observable<ResponseResult> getWrongBookQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询不在当前班级的学生列表
     */
    @POST("xy/master/class/findNotInCurrentClassStudentList")
    Observable<ResponseResult> getNotInClassStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 上传图片（未识别科目）
     */
    @POST("api/parents/xy/homework/uploadPictureNoSubject4shibei")
    Observable<ResponseResult> uploadPictureNoSubject4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取预习版本状态
     */
    @POST("xy/previewPractice/getVersionStatus")
    Observable<ResponseResult> getPreviewVersionStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否存在批改
     */
    @POST("xy/home/existCorrect")
    Observable<ResponseResult> checkExistCorrect(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习首页
     */
    @POST("xy/sumRev/index")
    Observable<ResponseResult> getSumRevIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支付沟通服务
     */
    @POST("payCommuService")
    Observable<ResponseResult> payCommuService(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 回收答案
     */
    @POST("xy/sumRev/recyclingAnswers")
    Observable<ResponseResult> recycleAnswers(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 测试回收答案
     */
    @POST("xy/test/recyclingAnswers")
    Observable<ResponseResult> getTestRecycleAnswers(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 回收答案
     */
    @POST("xy/recyclingAnswers")
    Observable<ResponseResult> getRecycleAnswers(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题知识点列表
     */
    @POST("xy/master/teacher/wrongQuestionKnowledgeList")
    Observable<ResponseResult> getWrongQuestionKnowledgeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 根据知识点获取已作答的推荐训练题
     */
    @POST("xy/V2/getTrainRecommendQuestionAnsweredWithKnowledge")
    Observable<ResponseResult> getTrainRecommendQuestionAnsweredWithKnowledge(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 首页信息
     */
    @POST("xy/home/getHomePageInfo")
    Observable<ResponseResult> getHomePageInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除学期复习试卷
     */
    @POST("library/V2/delSemesterReviewPdf")
    Observable<ResponseResult> deleteSemesterReviewPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新生成学期复习印刷
     */
    @POST("library/V2/semesterReview/regeneratePrinting")
    Observable<ResponseResult> regenerateSemesterReviewPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 订单列表
     */
    @POST("myOrdersInfo")
    Observable<ResponseResult> getMyOrdersInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 培优书本单元
     */
    @POST("getPeiyouBookUnit")
    Observable<ResponseResult> getPeiyouBookUnit(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题历史列表
     */
    @POST("wrongQuestionHistoryList")
    Observable<ResponseResult> getWrongQuestionHistoryList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师打印列表
     */
    @POST("xy/master/teacher/getPrintingList")
    Observable<ResponseResult> getTeacherPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询阶段性测试列表
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/findPhaseTestList")
    Observable<ResponseResult> findCuratorPhaseTestList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 申请更换老师
     */
    @POST("applyChangeTeacher")
    Observable<ResponseResult> applyChangeTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 答案筛选书本
     */
    @POST("xy/homework/answerFilterBooksV1")
    Observable<ResponseResult> getAnswerFilterBooks(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生问题清单查询
     */
    @POST("api/student/student/problem/searchList/0")
    Observable<ResponseResult> searchStudentProblems(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定手机号
     */
    @POST("xy/account/bindPhone")
    Observable<ResponseResult> bindPhone(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除作文打印
     */
    @POST("xy/V2/delPrintingComposition")
    Observable<ResponseResult> deletePrintingComposition(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加批量埋点
     */
    @POST("xy/UserEventStatistics/saveUserEventInfoByList")
    Observable<ResponseResult> saveUserEventInfoByList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 抽奖
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/lotteryDraw")
    Observable<ResponseResult> drawLottery(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 课后反馈详情
     */
    @POST("lessonFeedbackDetails")
    Observable<ResponseResult> getLessonFeedbackDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 注册账号V2
     */
    @POST("teacherapp/V2/phoneRegisterV2")
    Observable<ResponseResult> registerByPhone(@Body RequestBody requestBody);

    /**
     * 删除学生分组
     */
    @POST("library/V2/deleteStudentGroup")
    Observable<ResponseResult> deleteStudentGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取预复习版本状态
     */
    @POST("xy/sumPreRev/getVersionStatus")
    Observable<ResponseResult> getPreRevVersionStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 上传图片（未识别科目）
     */
    @POST("xy/homework/uploadPictureNoSubject")
    Observable<ResponseResult> uploadPictureNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 我的钱包
     */
    @POST("walletInfo")
    Observable<ResponseResult> getWalletInfo(@Query("accessToken") String accessToken);

    /**
     * 家长视频列表
     */
    @POST("xy/home/listParentShareVideos")
    Observable<ResponseResult> listParentShareVideos(@Query("accessToken") String accessToken);

    /**
     * 生成阶段性测试文件
     */
    @POST("library/V2/generatePhaseTestFile")
    Observable<ResponseResult> generatePhaseTestFile(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取孩子服务
     */
    @POST("https://api.study-platform.example/sz/api/common/common/getChildService")
    Observable<ResponseResult> getChildService(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提现
     */
    @POST("withdraw")
    Observable<ResponseResult> withdraw(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取我的信息
     */
    @POST("organization/V2/newGetMyInfo")
    Observable<ResponseResult> getNewMyInfo(@Query("accessToken") String accessToken);

    /**
     * 日历课程反馈
     */
    @POST("calendarLessonFeedback")
    Observable<ResponseResult> getCalendarLessonFeedback(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识点详情
     */
    @POST("xy/V2/knowledgeDetails")
    Observable<ResponseResult> getKnowledgeDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题详情
     */
    @POST("organization/V2/wrongQuestionDetail")
    Observable<ResponseResult> getOrgWrongQuestionDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否有错题
     */
    @POST("xy/exercise/hasWrongQuestion")
    Observable<ResponseResult> hasWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 取消角色
     */
    @POST("xy/V2/cancelRole")
    Observable<ResponseResult> cancelRole(@Query("accessToken") String accessToken);

    /**
     * 取消班级老师
     */
    @POST("xy/master/class/detachTeacher")
    Observable<ResponseResult> detachTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 签到学生列表
     */
    @POST("library/V2/signStudentList")
    Observable<ResponseResult> getSignStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询核心排行榜
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/coreRanking")
    Observable<ResponseResult> getCuratorCoreRanking(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑换奖品
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/award/exchangeAward")
    Observable<ResponseResult> exchangeAward(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * AI算分
     */
    @POST("xy/homework/calculateAI")
    Observable<ResponseResult> calculateAI(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目城市
     */
    @POST("xy/exercise/getQuestionCity")
    Observable<ResponseResult> getQuestionCity(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 登录时获取短信验证码
     */
    @POST("xy/account/getVerificationCode")
    Observable<ResponseResult> getVerificationCode(@Body RequestBody requestBody);

    /**
     * 作文日历轨迹
     */
    @POST("xy/wrongBook/compositionCalendarTrack")
    Observable<ResponseResult> getCompositionCalendarTrack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 周报(V2)
     */
    @POST("organization/V2/weeklyReportV2")
    Observable<ResponseResult> getOrgWeeklyReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新生成班级错题本pdf
     */
    @POST("classWrongBook/regeneratePrinting")
    Observable<ResponseResult> regenerateClassWrongBookPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本日历轨迹
     */
    @POST("xy/wrongBook/wrongBookCalendarTrack")
    Observable<ResponseResult> getWrongBookCalendarTrack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加孩子
     */
    @POST("xy/master/student/addChild")
    Observable<ResponseResult> addStudentChild(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆列表
     */
    @POST("teacherapp/V2/libList")
    Observable<ResponseResult> getTeacherLibList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 请求指定地址
     */
    @GET
    Observable<ResponseBody> getLocation(@Url String url);

    /**
     * 管理员审核信息
     */
    @POST("teacherapp/V2/findLibTeacherAuditInfo")
    Observable<ResponseResult> getLibTeacherAuditInfo(@Query("accessToken") String accessToken);

    /**
     * 未完成任务列表
     */
    @POST("xy/master/teacher/noFinishTaskList")
    Observable<ResponseResult> getTeacherNoFinishTaskList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提交课程评价
     */
    @POST("upCourseAssessment")
    Observable<ResponseResult> upCourseAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取预复习版本
     */
    @POST("xy/sumPreRev/getVersion")
    Observable<ResponseResult> getPreRevVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支持银行列表
     */
    @POST("supportBankList")
    Observable<ResponseResult> getSupportBankList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师班级列表
     */
    @POST("xy/master/teacher/classList")
    Observable<ResponseResult> getMasterTeacherClassList(@Query("accessToken") String accessToken);

    /**
     * 查询作业识别结果
     */
    @POST("xy/homework/recognitionResultLRSlideNoSubject")
    Observable<ResponseResult> getRecognitionResultNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加学生分组
     */
    @POST("library/V2/addStudentGroup")
    Observable<ResponseResult> addStudentGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级老师列表
     */
    @POST("xy/master/class/classTeacherList")
    Observable<ResponseResult> getClassTeacherDetailList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 在线发送消息
     */
    @POST("https://api.study-platform.example/sz/api/common/common/onlineSendMessage")
    Observable<ResponseResult> sendOnlineMessage(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 每周同步训练题目列表
     */
    @POST("xy/V2/weeklySynchronousTrainQuestionListV2")
    Observable<ResponseResult> getWeeklySynchronousTrainQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学期复习知识点列表
     */
    @POST("library/V2/semesterReviewKnowledgeListV2")
    Observable<ResponseResult> getSemesterReviewKnowledgeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 搜索智能时光列表
     */
    @POST("api/student/student/smarttime/searchList/0")
    Observable<ResponseResult> searchSmarttimeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分配卡服务给学生
     */
    @POST("xy/master/student/allotCardService")
    Observable<ResponseResult> allotCardService(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认老师
     */
    @POST("confirmTeacher")
    Observable<ResponseResult> confirmTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 拓展训练重新生成打印
     */
    @POST("expandTrain/regeneratePrinting")
    Observable<ResponseResult> regenerateExpandTrainPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 音频记录列表
     */
    @POST("getAudioRecordList")
    Observable<ResponseResult> getAudioRecordList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询作文内容明细(作文)
     */
    @POST("xy/V2/findCompositionContentDetail")
    Observable<ResponseResult> findCompositionContentDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认班级老师
     */
    @POST("xy/master/class/confirmClassTeacher")
    Observable<ResponseResult> confirmClassTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取站点信息
     */
    @POST("xy/sumRev/getStationInfo")
    Observable<ResponseResult> getStationInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 拓展训练生成PDF
     */
    @POST("expandTrain/generatePdf")
    Observable<ResponseResult> generateExpandTrainPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除班级教师
     */
    @POST("xy/master/class/deleteTeacher")
    Observable<ResponseResult> deleteTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 批量添加孩子回传
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/addChildBackBatch")
    Observable<ResponseResult> addChildBackBatch(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑换商品详情
     */
    @POST("xy/mall/exchangeGoodsDetail")
    Observable<ResponseResult> getExchangeGoodsDetail(@Query("accessToken") String accessToken);

    /**
     * 最新题目版本
     */
    @POST("xy/master/teacher/getNewestQuestionVersion")
    Observable<ResponseResult> getNewestQuestionVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定学生列表
     */
    @POST("organization/V2/bindStudentList")
    Observable<ResponseResult> getBindStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支付订单
     */
    @POST("payOrder")
    Observable<ResponseResult> payOrder(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业数据（未识别科目）
     */
    @POST("xy/homework/homeworkDataNoSubject")
    Observable<ResponseResult> getHomeworkDataNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询科目信息
     */
    @POST("https://api.study-platform.example/api/parents/xy/master/class/querySubjectInfo")
    Observable<ResponseResult> querySubjectInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询答案筛选条件
     */
    @POST("answerFilterCondition")
    Observable<ResponseResult> getAnswerFilterCondition(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构学校列表
     */
    @POST("xy/master/org/orgSchoolList")
    Observable<ResponseResult> getOrgSchoolList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询vip
     */
    @POST("xy/vip/verifyVip")
    Observable<ResponseResult> verifyVip(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识图谱错题印刷
     */
    @POST("xy/home/generateKnowledgeAtlasWrongQuestionPdfSyn")
    Observable<ResponseResult> generateKnowledgeAtlasWrongQuestionPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除作文图片
     */
    @POST("xy/V2/compositionPictureDelete")
    Observable<ResponseResult> deleteCompositionPicture(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改学生密码
     */
    @POST("api/student/student/upPassword")
    Observable<ResponseResult> updateStudentPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识点筛选条件
     */
    @POST("library/V2/getKnowledgeFilter")
    Observable<ResponseResult> getKnowledgeFilter(@Query("accessToken") String accessToken);

    /**
     * 训练推荐题目列表
     */
    @POST("xy/V2/trainRecommendQuestionListV5")
    Observable<ResponseResult> getTrainRecommendQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询阶段性测试列表
     */
    @POST("findPhaseTestList")
    Observable<ResponseResult> findPhaseTestList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 插入班级老师
     */
    @POST("xy/master/class/insertClassToTeacher")
    Observable<ResponseResult> insertClassToTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题知识模块列表
     */
    @POST("xy/V2/wrongQuestionKnowModuleListV3")
    Observable<ResponseResult> getWrongQuestionKnowModuleList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除错题
     */
    @POST("xy/weChatMiniTeacher/CustomExercises/deleteWrongQuestion")
    Observable<ResponseResult> deleteCustomExerciseWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除打印
     */
    @POST("xy/V2/delPrintingShiBei")
    Observable<ResponseResult> deletePrintingShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询班级列表
     */
    @POST("xy/master/class/classList")
    Observable<ResponseResult> getMasterClassList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 续费默认信息
     */
    @POST("renewDefaultInfo")
    Observable<ResponseResult> renewDefaultInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子环信列表
     */
    @POST("getChildEasemobList")
    Observable<ResponseResult> getChildEasemobList(@Query("accessToken") String accessToken);

    /**
     * 获取孩子信息
     */
    @POST("getMyChildInfo")
    Observable<ResponseResult> getMyChildInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 单元报告
     */
    @POST("xy/learningsituation/unit/unitReport")
    Observable<ResponseResult> getUnitReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 首页日历轨迹
     */
    @POST("xy/home/calendarTrack")
    Observable<ResponseResult> getHomeCalendarTrack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 检测认证结果
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/checkStatus")
    Observable<ResponseResult> getCuratorCheckStatus(@Query("accessToken") String accessToken);

    /**
     * 获取角色
     */
    @POST("teacherapp/V2/getRoleNew")
    Observable<ResponseResult> getRoleNew(@Query("accessToken") String accessToken);

    /**
     * 科目练习列表
     */
    @POST("xy/master/class/findSubjectExerciseList")
    Observable<ResponseResult> findSubjectExerciseList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级学情信息
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo")
    Observable<ResponseResult> getClassStudySituationInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 题目版本列表
     */
    @POST("xy/exercise/getQuestionVersion")
    Observable<ResponseResult> getQuestionVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取金币任务中心信息
     */
    @POST("xy/goldTask/goldTaskCenterIndex")
    Observable<ResponseResult> getGoldTaskCenterIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 清除徽标
     */
    @POST("cleanAppBadge")
    Observable<ResponseResult> cleanAppBadge(@Query("accessToken") String accessToken);

    /**
     * 生成学期复习PDF
     */
    @POST("library/V2/generateSemesterReviewPdf")
    Observable<ResponseResult> generateSemesterReviewPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习单元练习
     */
    @POST("xy/previewPractice/prevUnitExercise")
    Observable<ResponseResult> getPreviewPrevUnitExercise(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 转班
     */
    @POST("xy/master/student/studentChangeClass")
    Observable<ResponseResult> changeStudentClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取机构我的信息
     */
    @POST("organization/V2/getMyInfo")
    Observable<ResponseResult> getOrgMyInfo(@Query("accessToken") String accessToken);

    /**
     * 激活码兑换
     */
    @POST("codeExchange")
    Observable<ResponseResult> exchangeCode(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * Takes only the session token, bound to the accessToken query parameter, and declares no
     * request body. Its result type is ResponseResult, like the other endpoint methods.
     */
    Observable<ResponseResult> queryAccessToken(@Query("accessToken") String accessToken);

    /**
     * 获取验证码(V2)
     */
    @POST("xy/account/getVerificationCodeV2")
    Observable<ResponseResult> getVerificationCodeV2(@Body RequestBody requestBody);

    /**
     * 日历已回答问题
     */
    @POST("calendarAnsweredProblem")
    Observable<ResponseResult> getCalendarAnsweredProblem(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题知识点信息
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/getWrongKnowledgeInfo")
    Observable<ResponseResult> getWrongKnowledgeInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 推荐班级错题
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/submitClassWrongRecommend")
    Observable<ResponseResult> submitClassWrongRecommend(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆审核列表
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/libAuditList")
    Observable<ResponseResult> getLibAuditList(@Query("accessToken") String accessToken);

    /**
     * 保存校内练习
     */
    @POST("xy/master/class/saveSchoolExercises")
    Observable<ResponseResult> saveSchoolExercises(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 列表获取课程评分
     */
    @POST("xy/home/listCourseScore")
    Observable<ResponseResult> listCourseScore(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 未确认学生列表
     */
    @POST("library/V2/noConfirmStudentList")
    Observable<ResponseResult> getNoConfirmStudentList(@Query("accessToken") String accessToken);

    /**
     * 获取知识单元
     */
    @POST("library/V2/getKnowledgeUnit")
    Observable<ResponseResult> getKnowledgeUnit(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 给指定学生添加分组
     */
    @POST("library/V2/addStudentGroupList")
    Observable<ResponseResult> addStudentGroupList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 批改老师信息
     */
    @POST("teacherapp/V2/correctTeacherInfo")
    Observable<ResponseResult> correctTeacherInfo(@Query("accessToken") String accessToken);

    /**
     * 获取作业数据
     */
    @POST("teacherapp/V2/homeworkData")
    Observable<ResponseResult> getHomeworkData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 替换模糊图片
     */
    @POST("library/V2/replaceBadImg")
    Observable<ResponseResult> replaceBadImg(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成自定义练习
     */
    @POST("xy/V2/generateCustomExercise")
    Observable<ResponseResult> generateCustomExercise(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打卡
     */
    @POST("xy/learnToPunch/saveByPunch")
    Observable<ResponseResult> saveByPunch(@Query("accessToken") String accessToken);

    /**
     * 修改打印
     */
    @POST("xy/V2/modifyPrinting")
    Observable<ResponseResult> modifyPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师信息完善
     */
    @POST("teacherapp/V2/perfectInfo")
    Observable<ResponseResult> perfectTeacherInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 退出登录
     */
    @POST("wxapi/user/logout")
    Observable<ResponseResult> logoutWx(@Query("accessToken") String accessToken);

    /**
     * 获取学情详情
     */
    @POST("xy/learningsituation/learningSituationDetail")
    Observable<ResponseResult> getLearningSituationDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学霸课后反馈详情
     */
    @POST("superScholarLessonFeedbackDetails")
    Observable<ResponseResult> getSuperScholarLessonFeedbackDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成作文PDF(同步)
     */
    @POST("xy/V2/generateCompositionPdfSyn")
    Observable<ResponseResult> generateCompositionPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业数据（未识别科目）V1
     */
    @POST("xy/homework/homeworkDataNoSubjectV1")
    Observable<ResponseResult> getHomeworkDataNoSubjectV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 编辑书本
     */
    @POST("xy/children/editChildBook")
    Observable<ResponseResult> editChildBook(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成某一天的错题pdf
     */
    @POST("xy/V2/generateWrongQuestionPdfSynByDay")
    Observable<ResponseResult> generateWrongQuestionPdfByDay(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定VIP馆
     */
    @POST("bindVipLibV2")
    Observable<ResponseResult> bindVipLib(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取学校列表
     */
    @POST("xy/children/getSchoolList")
    Observable<ResponseResult> getChildSchoolList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成错题PDF(同步)
     */
    @POST("xy/V2/generateWrongQuestionPdfSyn")
    Observable<ResponseResult> generateWrongQuestionPdfSyn(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取缓存数量
     */
    @POST("library/V2/getCacheNum")
    Observable<ResponseResult> getCacheNum(@Query("accessToken") String accessToken);

    /**
     * 班级报告重新生成打印
     */
    @POST("classReport/regeneratePrinting")
    Observable<ResponseResult> regenerateClassReportPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置假期
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/vacationSetSave")
    Observable<ResponseResult> saveCuratorVacationSet(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成错题PDF(同步)
     */
    @POST("xy/V2/generateWrongQuestionPdfSyn4Shibei")
    Observable<ResponseResult> generateWrongQuestionPdfSyn4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改密码
     */
    @POST("passwordModify")
    Observable<ResponseResult> modifyPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除孩子
     */
    @POST("xy/children/delChild")
    Observable<ResponseResult> deleteChild(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 搜索学生作业
     */
    @POST("api/student/student/homework/searchList/0")
    Observable<ResponseResult> searchStudentHomework(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取作文列表
     */
    @POST("xy/wrongBook/getStudentCompositionList")
    Observable<ResponseResult> getStudentCompositionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 检查学生
     */
    @POST("library/V2/checkStudent")
    Observable<ResponseResult> checkLibraryStudent(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师错题本题目列表
     */
    @POST("xy/master/teacher/wrongBookQuestionList")
    Observable<ResponseResult> getTeacherWrongBookQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 充值
     */
    @POST("topUp")
    Observable<ResponseResult> topUp(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 消息中心阅读状态
     */
    @POST("xy/home/getMessageCenterRead")
    Observable<ResponseResult> setMessageCenterRead(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构学科学习情况
     */
    @POST("organization/V2/subjectLearningSituation")
    Observable<ResponseResult> getSubjectLearningSituation(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构作业任务
     */
    @POST("organization/V2/homeworkTask")
    Observable<ResponseResult> getOrgHomeworkTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级月报
     */
    @POST("classReport/monthlyReport")
    Observable<ResponseResult> getClassMonthlyReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取学情详情
     */
    @POST("xy/learningsituation/learningSituationDetail")
    Observable<ResponseResult> getSituationDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取复习版本
     */
    @POST("xy/sumRev/getVersion")
    Observable<ResponseResult> getRevVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取课程表
     */
    @POST("courseTimeTable")
    Observable<ResponseResult> getCourseTimeTable(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除智能时光
     */
    @POST("api/student/student/smarttime/delete/0")
    Observable<ResponseResult> deleteSmarttime(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置班级版本
     */
    @POST("xy/sumRev/setClassVersion")
    Observable<ResponseResult> setRevClassVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本对应科目的错题列表
     */
    @POST("xy/wrongBook/getSubjectWrongQuestionList")
    Observable<ResponseResult> getSubjectWrongQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题练习打印历史
     */
    @POST("xy/exercise/printWrongQuestionHistory")
    Observable<ResponseResult> getPrintWrongQuestionHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询家长照片数
     */
    @POST("xy/homework/findChildParentPhotoCount")
    Observable<ResponseResult> getChildParentPhotoCount(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 统计第三方视频数据
     */
    @POST("xy/home/statisticalThirdVideoData")
    Observable<ResponseResult> statisticalThirdVideoData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询作业详情
     */
    @POST("api/student/student/homework/details/0")
    Observable<ResponseResult> getStudentHomeworkDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 练习首页
     */
    @POST("xy/exercise/homeV3")
    Observable<ResponseResult> getExerciseHomeV3(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 点赞圈子
     */
    @POST("api/student/student/like/likeCircle/0")
    Observable<ResponseResult> likeCircle(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查看老师在线状态
     */
    @POST("teacherapp/V2/getIsOnline")
    Observable<ResponseResult> getOnlineStatus(@Query("accessToken") String accessToken);

    /**
     * 注册(V4)
     */
    @POST("teacherapp/V2/registerV4")
    Observable<ResponseResult> registerTeacherV4(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否为VIP
     */
    @POST("xy/vip/verify")
    Observable<ResponseResult> verifyVipStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 退出登录
     */
    @POST("xy/account/logout")
    Observable<ResponseResult> logoutAccount(@Query("accessToken") String accessToken);

    /**
     * 全部金币奖励记录
     */
    @POST("xy/goldTask/goldRecords")
    Observable<ResponseResult> getGoldRecords(@Query("accessToken") String accessToken);

    /**
     * 提交批改作业
     */
    @POST("xy/homework/submitCorrectHomework")
    Observable<ResponseResult> submitCorrectHomework(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 各个科目获取下级单元的信息
     */
    @POST("getSecondUnitInfo")
    Observable<ResponseResult> getSecondUnitInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支付VIP
     */
    @POST("payVIPNew")
    Observable<ResponseResult> payVipNew(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题答案详情
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/getWrongQuestionAnswerV2")
    Observable<ResponseResult> getWrongQuestionAnswer(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生反馈信息
     */
    @POST("xy/master/student/feedbackDetail")
    Observable<ResponseResult> getStudentFeedbackDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 指定时间金币奖励记录
     */
    @POST("xy/goldTask/specifyTimeGoldRecords")
    Observable<ResponseResult> getSpecifyTimeGoldRecords(@Query("accessToken") String accessToken);

    /**
     * 查询科目版本
     */
    @POST("xy/wxPublic/findSubjectVersion")
    Observable<ResponseResult> findWxSubjectVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取班级版本
     */
    @POST("https://api.study-platform.example/sz/api/teacher/sumRev/getClassVersion")
    Observable<ResponseResult> getTeacherClassVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 真题初始信息
     */
    @POST("xy/exercise/getRealQuestionInfoV1")
    Observable<ResponseResult> getRealQuestionInfoV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 扫码
     */
    @POST("xy/V2/newSwipeQrCode")
    Observable<ResponseResult> newSwipeQrCode(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 身份认证注册
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/registerV3")
    Observable<ResponseResult> registerCuratorV3(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学校练习列表
     */
    @POST("xy/master/class/findSchoolExerciseList")
    Observable<ResponseResult> findSchoolExerciseList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题分布
     */
    @POST("xy/weChatMiniTeacher/CustomExercises/getWrongQuestionDistribution")
    Observable<ResponseResult> getWrongQuestionDistribution(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询学生问题图片列表
     */
    @POST("organization/V2/studentProblemPictureList")
    Observable<ResponseResult> getStudentProblemPictureList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级报告打印列表
     */
    @POST("classReport/getPrintingList")
    Observable<ResponseResult> getClassReportPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构教师解除绑定
     */
    @POST("orgTeacherUnbundling")
    Observable<ResponseResult> unbindOrgTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取我的信息
     */
    @POST("xy/master/class/myInfo")
    Observable<ResponseResult> getMasterClassMyInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 评价批改老师
     */
    @POST("assessCorrectTeacher")
    Observable<ResponseResult> assessCorrectTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取消息中心数量
     */
    @POST("xy/home/getMessageCenterNum")
    Observable<ResponseResult> getMessageCenterNum(@Query("accessToken") String accessToken);

    /**
     * 更新预复习视频状态
     */
    @POST("xy/sumPreRev/updateVideoStatus")
    Observable<ResponseResult> updatePreRevVideoStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆信息
     */
    @POST("library/V2/libraryMyInfo")
    Observable<ResponseResult> getLibraryMyInfo(@Query("accessToken") String accessToken);

    /**
     * 确认订单退款
     */
    @POST("confirmOrderRefund")
    Observable<ResponseResult> confirmOrderRefund(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改密码确认新密码
     */
    @POST("xy/password/change/confirmNewPassword")
    Observable<ResponseResult> confirmNewPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询作文评语
     */
    @POST("xy/homework/findCompositionComment")
    Observable<ResponseResult> findCompositionComment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识图谱训练错题印刷
     */
    @POST("xy/home/generateKnowledgeAtlasTrainWrongQuestionPdfSyn")
    Observable<ResponseResult> generateKnowledgeAtlasTrainWrongQuestionPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提交评价
     */
    @POST("assessment")
    Observable<ResponseResult> submitAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 忘记密码确认新密码
     */
    @POST("xy/password/forget/confirmNewPassword")
    Observable<ResponseResult> confirmForgetNewPassword(@Body RequestBody requestBody);

    /**
     * 忘记密码验证验证码
     */
    @POST("xy/password/forget/confirmVerifyCode")
    Observable<ResponseResult> confirmForgetVerifyCode(@Body RequestBody requestBody);

    /**
     * 已提交学生列表
     */
    @POST("organization/V2/submittedStudentList")
    Observable<ResponseResult> getSubmittedStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重置密码
     */
    @POST("resetPassword")
    Observable<ResponseResult> resetPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆列表V1
     */
    @POST("getLibListV1")
    Observable<ResponseResult> getLibListV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分享周报
     */
    @POST("xy/learningsituation/weekly/share")
    Observable<ResponseResult> shareWeeklyLearningSituation(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定馆审核
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/bindLibAudit")
    Observable<ResponseResult> bindLibAudit(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 全部学生列表
     */
    @POST("library/V2/allStudentList")
    Observable<ResponseResult> getAllStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师我的信息
     */
    @POST("teacherapp/V2/myInfo")
    Observable<ResponseResult> getTeacherMyInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取课程评价
     */
    @POST("getCourseAssessment")
    Observable<ResponseResult> getCourseAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子智能时光列表
     */
    @POST("childSmarttimeList")
    Observable<ResponseResult> getChildSmarttimeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 训练推荐题目列表V6
     */
    @POST("xy/V2/trainRecommendQuestionListV6")
    Observable<ResponseResult> getTrainRecommendQuestionListV6(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 创建班级
     */
    @POST("xy/master/class/createClass")
    Observable<ResponseResult> createClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学情历史
     */
    @POST("xy/learningsituation/learningSituationHistory")
    Observable<ResponseResult> getLearningSituationHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最新班级列表
     */
    @POST("organization/V2/newClassList")
    Observable<ResponseResult> getNewClassList(@Query("accessToken") String accessToken);

    /**
     * 提交纠错
     */
    @POST("xy/submitCorrection")
    Observable<ResponseResult> submitCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定
     */
    @POST("bindMaster")
    Observable<ResponseResult> bindMaster(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新生成阶段性测试pdf
     */
    @POST("library/V2/regeneratePhaseTestPrinting")
    Observable<ResponseResult> regeneratePhaseTestPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除单个作文
     */
    @POST("xy/V2/compositionPictureDeleteOne")
    Observable<ResponseResult> deleteCompositionPictureOne(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 平板登录
     */
    @POST("swipePadLogin")
    Observable<ResponseResult> swipePadLogin(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更新老师信息
     */
    @POST("teacherapp/V2/updateInfoV2")
    Observable<ResponseResult> updateTeacherInfoV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认学生
     */
    @POST("library/V2/confirmStudents")
    Observable<ResponseResult> confirmStudents(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 科目单元信息
     */
    @POST("xy/V2/getSubjectUnitInfo")
    Observable<ResponseResult> getSubjectUnitInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 管理列表
     */
    @POST("teacherapp/V2/managerList")
    Observable<ResponseResult> getManagerList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * VIP过期提醒状态
     */
    @POST("xy/home/getVipExpireRemindState")
    Observable<ResponseResult> getVipExpireRemindState(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业历史
     */
    @POST("homeworkHistory")
    Observable<ResponseResult> getHomeworkHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加银行卡
     */
    @POST("addBankCard")
    Observable<ResponseResult> addBankCard(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生登录
     */
    @POST("api/student/student/login")
    Observable<ResponseResult> loginStudent(@Body RequestBody requestBody);

    /**
     * 获取知识点列表
     */
    @POST("getAtlasPoints")
    Observable<ResponseResult> getAtlasPoints(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题删除
     */
    @POST("xy/V2/wrongBookQuestionDeleteV2")
    Observable<ResponseResult> deleteWrongBookQuestionV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级周报
     */
    @POST("classReport/weeklyReport")
    Observable<ResponseResult> getClassWeeklyReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 扣减试用次数
     */
    @POST("xy/wrongBook/reduceWrongTrainTrialNum")
    Observable<ResponseResult> reduceWrongTrainTrialNum(@Query("accessToken") String accessToken);

    /**
     * 银行列表
     */
    @POST("teacherapp/V2/bankList")
    Observable<ResponseResult> getBankList(@Query("accessToken") String accessToken);

    /**
     * 获取学校列表
     */
    @POST("xy/children/getSchoolList")
    Observable<ResponseResult> getChildSchoolListV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 拓展训练打印列表
     */
    @POST("expandTrain/getPrintingList")
    Observable<ResponseResult> getExpandTrainPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 解绑VIP馆
     */
    @POST("unbindVipLibV1")
    Observable<ResponseResult> unbindVipLib(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取机构我的信息
     */
    @POST("teacherapp/V2/orgMyInfo")
    Observable<ResponseResult> getOrgMyInfoTeacher(@Query("accessToken") String accessToken);

    /**
     * 查询老师名称
     */
    @POST("xy/master/class/findTeacherName")
    Observable<ResponseResult> findTeacherName(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 问题图片列表
     */
    @POST("organization/V2/problemPictureList")
    Observable<ResponseResult> getProblemPictureList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加勋章任务记录
     */
    @POST("xy/medal/addMedalTaskRecord")
    Observable<ResponseResult> addMedalTaskRecord(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题知识点列表V4
     */
    @POST("xy/V2/wrongQuestionKnowledgeListV4")
    Observable<ResponseResult> getWrongQuestionKnowledgeListV4(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取AI试卷
     */
    @POST("xy/exercise/homeV3/aiPaper")
    Observable<ResponseResult> generateAiPaper(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重命名班级
     */
    @POST("xy/master/class/renameClass")
    Observable<ResponseResult> renameClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑奖列表
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/award/awardRecordList")
    Observable<ResponseResult> getAwardRecordList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重置密码
     */
    @POST("passwordReset")
    Observable<ResponseResult> resetPasswordAction(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 发送学习报告通知
     */
    @POST("xy/learningsituation/weekly/sendStudyReport")
    Observable<ResponseResult> sendStudyReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师审核列表
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/teacherAuditList")
    Observable<ResponseResult> getTeacherAuditList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 取消生成PDF任务
     */
    @POST("xy/V2/cancelPrinting")
    Observable<ResponseResult> cancelPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识点错题学生列表
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/queryWrongStudents")
    Observable<ResponseResult> queryWrongStudents(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 已过期任务列表
     */
    @POST("library/V2/expiredTaskList")
    Observable<ResponseResult> getExpiredTaskList(@Query("accessToken") String accessToken);

    /**
     * 删除错题心得
     */
    @POST("xy/homework/deleteMistake")
    Observable<ResponseResult> deleteMistake(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除学生作业
     */
    @POST("api/student/student/homework/delete/0")
    Observable<ResponseResult> deleteShareHomeWork(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除批改的图片
     */
    @POST("xy/homework/deleteHomeworkPicture")
    Observable<ResponseResult> deleteHomeworkPicture(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 清除图片编辑
     */
    @POST("xy/homework/clearPictureEdit")
    Observable<ResponseResult> clearPictureEdit(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加一次查看报告记录
     */
    @POST("xy/learningsituation/weekly/recordView")
    Observable<ResponseResult> recordStudyReportView(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 自主练习数据
     */
    @POST("xy/exercise/exerciseSelfData")
    Observable<ResponseResult> getExerciseSelfData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 消息记录列表
     */
    @POST("xy/home/messageList")
    Observable<ResponseResult> getMessageList(@Query("accessToken") String accessToken);

    /**
     * 收藏作文
     */
    @POST("xy/V2/collectComposition")
    Observable<ResponseResult> collectComposition(@Query("accessToken") String accessToken, @Body RequestBody requestBody);
}
