package app.network;

import io.reactivex.l_2;

import app.model.ResponseResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import w9.RequestBody;
import w9.ResponseBody;

/**
 * 网络请求API接口
 */
public interface ApiService {

    /**
     * 用户投票
     */
    @POST("xy/wxPublic/userVote")
    l_2<ResponseResult> submitUserVote(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取打印列表作文
     */
    @POST("xy/V2/getPrintingListComposition")
    l_2<ResponseResult> getPrintingCompositionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 申请订单退款
     */
    @POST("applyOrderRefund")
    l_2<ResponseResult> applyOrderRefund(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存订单物流信息
     */
    @POST("xy/vip/saveOrdersLogistics")
    l_2<ResponseResult> saveOrdersLogistics(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询订单状态
     */
    @POST("xy/vip/orderState")
    l_2<ResponseResult> getOrderState(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加孩子回传
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/addChildBack")
    l_2<ResponseResult> addChildBack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学习成长报告V2
     */
    @POST("learningGrowthReportV2")
    l_2<ResponseResult> getLearningGrowthReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 切换分组
     */
    @POST("library/V2/changeGroup")
    l_2<ResponseResult> changeLibraryGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 合并拼图
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/mergeJigsaw")
    l_2<ResponseResult> mergeJigsaw(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 在线未读消息总数
     */
    @POST("https://api.study-platform.example/sz/api/common/common/onlineNoReadMessageSum")
    l_2<ResponseResult> getOnlineUnreadMessageSum(@Query("accessToken") String accessToken);

    /**
     * 获取机构教师评价信息
     */
    @POST("getOrgTeacherAssessment")
    l_2<ResponseResult> getOrgTeacherAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取课程音频列表
     */
    @POST("getCourseAudioList")
    l_2<ResponseResult> getCourseAudioList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本索引
     */
    @POST("xy/wrongBook/index")
    l_2<ResponseResult> getWrongBookIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重点知识打印
     */
    @POST("xy/learningsituation/weekly/importantKnowledgePrint")
    l_2<ResponseResult> getImportantKnowledgePrint(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目年份
     */
    @POST("xy/exercise/getQuestionYear")
    l_2<ResponseResult> getQuestionYear(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习单元练习
     */
    @POST("xy/sumPreRev/prevUnitExercise")
    l_2<ResponseResult> getPrevUnitExercise(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询服务列表
     */
    @POST("service/findZybServiceList")
    l_2<ResponseResult> findZybServiceList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取系统时间
     */
    @POST("https://api.study-platform.example/sz/api/common/common/getSystemTime")
    l_2<ResponseResult> getSystemTime();

    /**
     * 拓展训练题目列表
     */
    @POST("expandTrain/questionList")
    l_2<ResponseResult> getExpandTrainQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目省份
     */
    @POST("xy/exercise/getQuestionProvinceV1")
    l_2<ResponseResult> getQuestionProvinceV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 管家通知
     */
    @POST("api/teacher/zyb/inform")
    l_2<ResponseResult> sendZybInform(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 计算有效服务周期
     */
    @POST("service/calculateValidInterval")
    l_2<ResponseResult> calculateValidInterval(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询问题清单
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/problemList")
    l_2<ResponseResult> getCuratorProblemList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取消息中心列表
     */
    @POST("xy/home/getMessageCenter")
    l_2<ResponseResult> getMessageCenter(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 近期发布方案
     */
    @POST("xy/home/recentReleasePlan")
    l_2<ResponseResult> getRecentReleasePlan(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重命名阶段性测试文件
     */
    @POST("library/V2/reNamePhaseTestFile")
    l_2<ResponseResult> renamePhaseTestFile(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存机构信息
     */
    @POST("organization/V2/saveInfoV2")
    l_2<ResponseResult> saveOrganizationInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存选择的知识点版本
     */
    @POST("library/V2/saveSelectedKnowledgeVersion")
    l_2<ResponseResult> saveSelectedKnowledgeVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 单元版本列表
     */
    @POST("xy/learningsituation/unit/unitVersionList")
    l_2<ResponseResult> getUnitVersionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑换商品
     */
    @POST("xy/mall/exchangeGoods")
    l_2<ResponseResult> exchangeGoods(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除打印
     */
    @POST("xy/V2/delPrinting")
    l_2<ResponseResult> deletePrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题训练导出历史
     */
    @POST("xy/exercise/getWrongTrainQuestionExportHistory")
    l_2<ResponseResult> getWrongTrainExportHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 录入错题
     */
    @POST("xy/weChatMiniTeacher/CustomExercises/inputWrongQuestionV2")
    l_2<ResponseResult> inputWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识点版本列表
     */
    @POST("library/V2/knowledgeVersionListV2")
    l_2<ResponseResult> getKnowledgeVersionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生本周错题数据
     */
    @POST("xy/V2/getStudentCurrentWeekWrongQuestionDataV2")
    l_2<ResponseResult> getStudentCurrentWeekWrongQuestionData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 钱包流水列表
     */
    @POST("walletFlowList")
    l_2<ResponseResult> getWalletFlowList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构科目列表
     */
    @POST("organization/V2/subjectList")
    l_2<ResponseResult> getOrgSubjectList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 切换角色
     */
    @POST("teacherapp/V2/changeRoleNew")
    l_2<ResponseResult> changeRoleNew(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 勋章首页
     */
    @POST("xy/medal/index")
    l_2<ResponseResult> getMedalIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 创建老师
     */
    @POST("xy/master/class/createTeacher")
    l_2<ResponseResult> createTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存问题老师留言
     */
    @POST("organization/V2/saveProblemTeacherMessage")
    l_2<ResponseResult> saveProblemTeacherMessage(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询老师信息
     */
    @POST("xy/master/class/findTeacherInfo")
    l_2<ResponseResult> findTeacherInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级报告学生列表
     */
    @POST("classReport/studentList")
    l_2<ResponseResult> getClassReportStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 检查文件是否存在
     */
    @POST("xy/home/checkDeverFileKeyIfExist")
    l_2<ResponseResult> checkDeverFileKeyIfExist(@Body RequestBody requestBody);

    /**
     * 发送模糊图片提醒
     */
    @POST("sendVagueImgRemind")
    l_2<ResponseResult> sendVagueImgRemind(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打印三科错题
     */
    @POST("xy/exercise/printWrongQuestionWithThreeSubject")
    l_2<ResponseResult> printWrongQuestionWithThreeSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 单元列表
     */
    @POST("xy/learningsituation/unit/unitList")
    l_2<ResponseResult> getUnitList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询使用指引
     */
    @POST("xy/appUseGuide/query")
    l_2<ResponseResult> queryAppUseGuide(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学习成长月报V2
     */
    @POST("learningGrowthReportForMonthV2")
    l_2<ResponseResult> getMonthlyLearningGrowthReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业历史任务
     */
    @POST("homeworkHistoryTask")
    l_2<ResponseResult> getHomeworkHistoryTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更新老师信息
     */
    @POST("xy/master/class/updateTeacherInfo")
    l_2<ResponseResult> updateMasterTeacherInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 习题音频列表
     */
    @POST("getExerciseAudioList")
    l_2<ResponseResult> getExerciseAudioList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错误预警通知列表
     */
    @POST("teacherapp/V2/errorWarnNoticeList")
    l_2<ResponseResult> getErrorWarnNoticeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打印列表
     */
    @POST("xy/V2/getPrintingList")
    l_2<ResponseResult> getPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师已完成任务列表
     */
    @POST("xy/master/teacher/finishTaskList")
    l_2<ResponseResult> getTeacherFinishTaskList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级测评记录
     */
    @POST("xy/V2/getClassAssessmentRecords")
    l_2<ResponseResult> getClassAssessmentRecords(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成测评练习
     */
    @POST("xy/V2/generateAssessmentExercise")
    l_2<ResponseResult> generateAssessmentExercise(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑换首页信息
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/award/getExchangeHomeInfo")
    l_2<ResponseResult> getExchangeHomeInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 历史作业任务
     */
    @POST("xy/V2/findHistoryHomeworkTaskV4")
    l_2<ResponseResult> findHistoryHomeworkTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目省份
     */
    @POST("xy/exercise/getQuestionProvince")
    l_2<ResponseResult> getQuestionProvince(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 假期列表
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/vacationList")
    l_2<ResponseResult> getCuratorVacationList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师生成错题PDF
     */
    @POST("xy/master/teacher/generateWrongQuestionPdf")
    l_2<ResponseResult> generateTeacherWrongQuestionPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级周报历史
     */
    @POST("classReport/weeklyReportHistory")
    l_2<ResponseResult> getClassWeeklyReportHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 答案解析列表
     */
    @POST("xy/home/findAnswerAnalysisList")
    l_2<ResponseResult> findAnswerAnalysisList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 微信支付
     */
    @POST("xy/vip/weChatPayShiBei")
    l_2<ResponseResult> payByWeChatShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最近十五道错题
     */
    @POST("xy/V2/lastFifteenWrongQuestion")
    l_2<ResponseResult> getLastFifteenWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 签到
     */
    @POST("library/V2/sign")
    l_2<ResponseResult> librarySign(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级学生列表
     */
    @POST("xy/master/student/classStudentList")
    l_2<ResponseResult> getClassStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定海螺分组
     */
    @POST("library/V2/bindConchGroup")
    l_2<ResponseResult> bindConchGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 退款信息
     */
    @POST("api/parents/oneToOne/RefundInfo")
    l_2<ResponseResult> getOneToOneRefundInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 授权登录
     */
    @POST("xy/account/appAuthlogin")
    l_2<ResponseResult> loginByAppAuth(@Body RequestBody requestBody);

    /**
     * 评价机构老师
     */
    @POST("assessOrgTeacher")
    l_2<ResponseResult> assessOrgTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 课后反馈列表
     */
    @POST("lessonFeedbackList")
    l_2<ResponseResult> getLessonFeedbackList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 书本列表
     */
    @POST("bookList")
    l_2<ResponseResult> getBookList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置是否提醒
     */
    @POST("teacherapp/V2/setIsRemind")
    l_2<ResponseResult> setIsRemind(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 选择单元信息
     */
    @POST("xy/UnitExerciseConsolidation/UnitInfoChoose")
    l_2<ResponseResult> chooseUnitInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子当天照片数
     */
    @POST("xy/homework/findChildCurrentDayPhotoCount")
    l_2<ResponseResult> getChildCurrentDayPhotoCount(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更新预习单元状态
     */
    @POST("xy/previewPractice/updatePrevUnitStatus")
    l_2<ResponseResult> updatePrevUnitStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最近动态V2
     */
    @POST("recentV2")
    l_2<ResponseResult> getRecentV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打印列表
     */
    @POST("xy/V2/getPrintingList4shibei")
    l_2<ResponseResult> getPrintingList4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取我的信息
     */
    @POST("xy/master/class/myInfo")
    l_2<ResponseResult> getMasterMyInfo(@Query("accessToken") String accessToken);

    /**
     * 查询VIP书本
     */
    @POST("xy/homework/findVipBook")
    l_2<ResponseResult> findVipBook(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 反馈详情
     */
    @POST("library/V2/feedbackDetailV2")
    l_2<ResponseResult> getLibraryFeedbackDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 在线消息
     */
    @POST("https://api.study-platform.example/sz/api/common/common/onlineMessages")
    l_2<ResponseResult> getOnlineMessages(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置在线状态
     */
    @POST("teacherapp/V2/settingIsOnline")
    l_2<ResponseResult> setIsOnline(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 拓展训练知识点列表
     */
    @POST("expandTrain/knowledgeList")
    l_2<ResponseResult> getExpandTrainKnowledgeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 编辑图片
     */
    @POST("xy/homework/editPictureShiBei")
    l_2<ResponseResult> editPictureShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除学生问题
     */
    @POST("api/student/student/problem/delete/0")
    l_2<ResponseResult> deleteStudentProblem(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询VIP价格
     */
    @POST("xy/vip/queryVipPrices")
    l_2<ResponseResult> queryVipPrices(@Query("accessToken") String accessToken);

    /**
     * 删除阶段性测试文件
     */
    @POST("library/V2/deletePhaseTestFile")
    l_2<ResponseResult> deletePhaseTestFile(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 已回答问题列表
     */
    @POST("answeredProblemList")
    l_2<ResponseResult> getAnsweredProblemList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 密码登录
     */
    @POST("xy/password/passwordLogin")
    l_2<ResponseResult> loginByPassword(@Body RequestBody requestBody);

    /**
     * 机构列表
     */
    @POST("organization/V2/getOrganizationList")
    l_2<ResponseResult> getOrganizationList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 已作答的推荐训练题
     */
    @POST("xy/V2/getTrainRecommendQuestionAnswered")
    l_2<ResponseResult> getTrainRecommendQuestionAnswered(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级推荐训练题列表
     */
    @POST("classReport/trainRecommendQuestionList")
    l_2<ResponseResult> getClassTrainRecommendQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 沟通服务默认信息
     */
    @POST("commuDefaultInfo")
    l_2<ResponseResult> getCommuDefaultInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存用户信息
     */
    @POST("xy/account/saveAppUserInfo")
    l_2<ResponseResult> saveAppUserInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习版本状态
     */
    @POST("xy/sumRev/getVersionStatus")
    l_2<ResponseResult> getRevVersionStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生可选班级列表
     */
    @POST("xy/master/class/studentSelectClassList")
    l_2<ResponseResult> getStudentSelectClassList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询VIP列表
     */
    @POST("service/findZybVipList")
    l_2<ResponseResult> findZybVipList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打印记录
     */
    @POST("xy/home/printRecord")
    l_2<ResponseResult> getPrintRecord(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 问题图片详情
     */
    @POST("findProblemPictureDetail")
    l_2<ResponseResult> findProblemPictureDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 登录列表
     */
    @POST("teacherapp/V2/loginList")
    l_2<ResponseResult> getLoginList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识点题目数量
     */
    @POST("xy/V2/getKnowledgeQuestionNum")
    l_2<ResponseResult> getKnowledgeQuestionNum(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 同步训练历史
     */
    @POST("xy/exercise/getSynchronousTrainingHistory")
    l_2<ResponseResult> getSynchronousTrainingHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询评价
     */
    @POST("queryAssessment")
    l_2<ResponseResult> queryAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生我的信息
     */
    @POST("api/student/student/getMyInfo")
    l_2<ResponseResult> getStudentMyInfo(@Query("accessToken") String accessToken);

    /**
     * 孩子与馆列表
     */
    @POST("getChildAndLibList")
    l_2<ResponseResult> getChildAndLibList(@Query("accessToken") String accessToken);

    /**
     * 缓存列表
     */
    @POST("library/V2/getCacheList")
    l_2<ResponseResult> getCacheList(@Query("accessToken") String accessToken);

    /**
     * 验证码验证(V2)
     */
    @POST("teacherapp/V2/verification/codeV2")
    l_2<ResponseResult> sendVerificationCode(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习首页
     */
    @POST("xy/revision/index")
    l_2<ResponseResult> getRevisionIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 服务记录
     */
    @POST("lessonGroupServiceManager")
    l_2<ResponseResult> getLessonGroupServiceManager(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 审核老师
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/auditTeacher")
    l_2<ResponseResult> auditTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预复习纠错提交
     */
    @POST("xy/sumPreRev/submitCorrection")
    l_2<ResponseResult> submitPreRevCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取年级列表
     */
    @POST("xy/children/getGradeList")
    l_2<ResponseResult> getGradeList(@Query("accessToken") String accessToken);

    /**
     * 作业打卡
     */
    @POST("library/V2/homeworkCheckIn")
    l_2<ResponseResult> homeworkCheckIn(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除校内练习
     */
    @POST("xy/master/class/deleteSchoolExercises")
    l_2<ResponseResult> deleteSchoolExercises(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 商品列表
     */
    @POST("xy/mall/mallGoodsList")
    l_2<ResponseResult> getMallGoodsList(@Query("accessToken") String accessToken);

    /**
     * 获取题目地区
     */
    @POST("xy/exercise/getQuestionArea")
    l_2<ResponseResult> getQuestionArea(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 核心排行
     */
    @POST("library/V2/coreRanking")
    l_2<ResponseResult> getCoreRanking(@Query("accessToken") String accessToken);

    /**
     * 学生问题详情
     */
    @POST("api/student/student/problem/details/0")
    l_2<ResponseResult> getStudentProblemDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 问题复习相似版本
     */
    @POST("problemReviewSimilarVersion")
    l_2<ResponseResult> getProblemReviewSimilarVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提交学生作业
     */
    @POST("xy/master/teacher/submitStudentHomework")
    l_2<ResponseResult> submitStudentHomework(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成错题PDF(V2)
     */
    @POST("xy/V2/generateWrongQuestionPdf")
    l_2<ResponseResult> generateWrongQuestionPdfV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识图谱更多
     */
    @POST("xy/home/panoramicKnowledgeGraphMore")
    l_2<ResponseResult> getPanoramicKnowledgeGraphMore(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询问题图片详情
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/findProblemPictureDetail")
    l_2<ResponseResult> findCuratorProblemPictureDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 月报(V2)
     */
    @POST("organization/V2/monthlyReportV2")
    l_2<ResponseResult> getMonthlyReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询作文内容模块
     */
    @POST("xy/V2/findCompositionContentModule")
    l_2<ResponseResult> findCompositionContentModule(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最近生成
     */
    @POST("xy/home/recentlyGenerate")
    l_2<ResponseResult> getRecentlyGenerated(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取文件上传凭证
     */
    @POST("https://api.study-platform.example/api/parents/xy/common/getOssfsTokenFileExt")
    l_2<ResponseResult> getOssfsTokenFileExt(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取版本号
     */
    @POST("https://api.study-platform.example/sz/api/teacher/sumRev/getVersion")
    l_2<ResponseResult> getSumRevVersion(@Query("accessToken") String accessToken);

    /**
     * 记录缓存数量
     */
    @POST("library/V2/recordCacheNum")
    l_2<ResponseResult> recordCacheNum(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修正课程名称
     */
    @POST("xy/V2/rectifyCourseName")
    l_2<ResponseResult> rectifyCourseName(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存评价
     */
    @POST("api/zyb/zyb/saveEvaluate")
    l_2<ResponseResult> saveEvaluate(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 答案列表
     */
    @POST("xy/homework/answerList")
    l_2<ResponseResult> getHomeworkAnswerList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取广告地址
     */
    @POST("xy/learnToPunch/getAdvertisementUrl")
    l_2<ResponseResult> getAdvertisementUrl();

    /**
     * 设置预习版本
     */
    @POST("xy/previewPractice/setPrevVersion")
    l_2<ResponseResult> setPrevVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师信息
     */
    @POST("xy/master/teacher/getTeacherInfo")
    l_2<ResponseResult> getMasterTeacherInfo(@Query("accessToken") String accessToken);

    /**
     * 查询答案解析
     */
    @POST("xy/homework/findAnswerAnalysisShiBei")
    l_2<ResponseResult> findAnswerAnalysisShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 完成金币任务
     */
    @POST("xy/goldTask/completeTaskV2")
    l_2<ResponseResult> completeGoldTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否设置登录密码
     */
    @POST("xy/password/hasPassword")
    l_2<ResponseResult> hasPassword(@Query("accessToken") String accessToken);

    /**
     * 周报历史
     */
    @POST("xy/learningsituation/weekly/reportHistory")
    l_2<ResponseResult> getWeeklyLearningReportHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 今日作业任务
     */
    @POST("xy/V2/findTodayHomeworkTaskV2")
    l_2<ResponseResult> findTodayHomeworkTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改学科
     */
    @POST("xy/homework/editSubjectShiBei")
    l_2<ResponseResult> editSubjectShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 未回答问题列表
     */
    @POST("unAnsweredProblemList")
    l_2<ResponseResult> getUnansweredProblemList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更新密码
     */
    @POST("teacherapp/V2/update/passwordV2")
    l_2<ResponseResult> updatePasswordV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预复习推送题目
     */
    @POST("xy/sumPreRev/pushQuestion")
    l_2<ResponseResult> pushPreRevQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更改学生信息
     */
    @POST("xy/master/student/modifyStudentInfo")
    l_2<ResponseResult> modifyStudentInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构教师详情
     */
    @POST("orgTeacherDetail")
    l_2<ResponseResult> getOrgTeacherDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学校全部班级信息
     */
    @POST("xy/master/class/findSchoolAllClassInfo")
    l_2<ResponseResult> findSchoolAllClassInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 批改详情
     */
    @POST("xy/master/student/correctDetail")
    l_2<ResponseResult> getCorrectDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业转智能时光图片
     */
    @POST("homeworkToSmarttimePicture")
    l_2<ResponseResult> homeworkToSmarttimePicture(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级月报历史
     */
    @POST("classReport/monthlyReportHistory")
    l_2<ResponseResult> getClassMonthlyReportHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构学生列表
     */
    @POST("organization/V2/studentList")
    l_2<ResponseResult> getOrganizationStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 家长角色列表
     */
    @POST("xy/V2/parentsRoleList")
    l_2<ResponseResult> getParentsRoleList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支付VIP
     */
    @POST("service/payVIP")
    l_2<ResponseResult> payVip(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 题目图片详情
     */
    @POST("library/V2/questionPictureDetail")
    l_2<ResponseResult> getQuestionPictureDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否允许显示
     */
    @POST("xy/goldTask/allowShow")
    l_2<ResponseResult> checkAllowShow(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业次数(V2)
     */
    @POST("organization/V2/homeworkCount")
    l_2<ResponseResult> getHomeworkCount(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取学期复习试卷列表
     */
    @POST("library/V2/semesterReview/getPrintingList")
    l_2<ResponseResult> getSemesterReviewPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 阶段性测试列表
     */
    @POST("library/V2/getPhaseTestPrintingList")
    l_2<ResponseResult> getPhaseTestPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改孩子信息
     */
    @POST("xy/children/upMyChildInfo")
    l_2<ResponseResult> updateChildInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加孩子
     */
    @POST("xy/children/addChild")
    l_2<ResponseResult> addChild(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 积分记录
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/integralList")
    l_2<ResponseResult> getIntegralList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题印刷历史
     */
    @POST("xy/wrongBook/wrongBookPrintHistory")
    l_2<ResponseResult> getWrongBookPrintHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 练习册投票信息
     */
    @POST("xy/wxPublic/queryExerciseBookVoteInfos")
    l_2<ResponseResult> queryExerciseBookVoteInfos(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认旧密码
     */
    @POST("xy/password/change/confirmOldPassword")
    l_2<ResponseResult> confirmOldPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 推送记录
     */
    @POST("findPushRecords")
    l_2<ResponseResult> findPushRecords(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取批改老师评价
     */
    @POST("getCorrectTeacherAssessment")
    l_2<ResponseResult> getCorrectTeacherAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 成长报告通知保存结果
     */
    @POST("learningGrowthReportNotifyResultSave")
    l_2<ResponseResult> saveLearningGrowthNotifyResult(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新生成印刷
     */
    @POST("regeneratePrinting")
    l_2<ResponseResult> regeneratePrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子书本列表
     */
    @POST("xy/children/bookList")
    l_2<ResponseResult> getChildBookList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 银行列表
     */
    @POST("walletBankList")
    l_2<ResponseResult> getWalletBankList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定海螺(V2)
     */
    @POST("xy/V2/bindConch")
    l_2<ResponseResult> bindConch(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分享增加积分
     */
    @POST("shareMsgAddIntegral")
    l_2<ResponseResult> addShareIntegral(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 新增练习册
     */
    @POST("xy/wxPublic/insertExerciseBook")
    l_2<ResponseResult> insertExerciseBook(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新选择馆
     */
    @POST("againChooseLib")
    l_2<ResponseResult> chooseLibAgain(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作文错题本索引
     */
    @POST("xy/wrongBook/index4Composition")
    l_2<ResponseResult> getWrongBookIndex4Composition(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习视频状态更新
     */
    @POST("xy/previewPractice/updateVideoStatus")
    l_2<ResponseResult> updatePreviewVideoStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 未完成任务列表
     */
    @POST("library/V2/noFinishTaskList")
    l_2<ResponseResult> getLibraryNoFinishTaskList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 日历轨迹
     */
    @POST("calendarTrack")
    l_2<ResponseResult> getCalendarTrack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置预复习版本
     */
    @POST("xy/sumPreRev/setPrevVersion")
    l_2<ResponseResult> setPreRevVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习纠错提交
     */
    @POST("xy/sumRev/submitCorrection")
    l_2<ResponseResult> submitRevCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识图谱
     */
    @POST("xy/home/knowledgeAtlasV2")
    l_2<ResponseResult> getKnowledgeAtlas(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本索引
     */
    @POST("xy/wrongBook/index4shibei")
    l_2<ResponseResult> getWrongBookIndex4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提交未识别科目图片进行识别
     */
    @POST("xy/homework/homeworkIdentificationNoSubject")
    l_2<ResponseResult> identifyHomeworkNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子练习册列表
     */
    @POST("childBookList")
    l_2<ResponseResult> getChildBookSummaryList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除馆内孩子
     */
    @POST("xy/master/class/delLibChild")
    l_2<ResponseResult> deleteLibChild(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 解除绑定
     */
    @POST("untieDerver")
    l_2<ResponseResult> untieServer(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生详情
     */
    @POST("xy/master/student/studentDetail")
    l_2<ResponseResult> getStudentDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 真题初始信息
     */
    @POST("xy/exercise/getRealQuestionInfo")
    l_2<ResponseResult> getRealQuestionInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询历史月报列表
     */
    @POST("monthlyReportHistory")
    l_2<ResponseResult> getMonthlyReportHistoryList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师学生列表
     */
    @POST("xy/master/teacher/studentList")
    l_2<ResponseResult> getTeacherStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业次数历史
     */
    @POST("organization/V2/homeworkCountHistory")
    l_2<ResponseResult> getHomeworkCountHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取视频信息
     */
    @POST("xy/studyPoint/getVideoInfo")
    l_2<ResponseResult> getStudyPointVideoInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业报告(V5)
     */
    @POST("xy/V2/homeworkReportV5")
    l_2<ResponseResult> getHomeworkReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 加入
     */
    @POST("positionJoin")
    l_2<ResponseResult> joinPosition(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 定制试卷
     */
    @POST("xy/exercise/getCustomizedPaper")
    l_2<ResponseResult> getCustomizedPaper(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取我的信息V2
     */
    @POST("xy/home/getMyInfoV2")
    l_2<ResponseResult> getHomeMyInfo(@Query("accessToken") String accessToken);

    /**
     * 获取图片上传凭证
     */
    @POST("https://api.study-platform.example/api/parents/xy/common/getOssfsToken")
    l_2<ResponseResult> getOssfsToken(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除馆学校
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/deleteLibSchoolId")
    l_2<ResponseResult> deleteLibSchoolId(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分页查询作业列表（未识别科目）
     */
    @POST("xy/homework/homeworkListNoSubject")
    l_2<ResponseResult> getHomeworkListNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 快速印刷错题(V2)
     */
    @POST("xy/V2/quickPrintWrongQuestion")
    l_2<ResponseResult> quickPrintWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习纠错提交
     */
    @POST("xy/previewPractice/submitCorrection")
    l_2<ResponseResult> submitPreviewCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 管理学生列表
     */
    @POST("manager/evaluation/studentList")
    l_2<ResponseResult> getEvaluationStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师获取作业数据
     */
    @POST("xy/master/teacher/getStudentHomeworkData")
    l_2<ResponseResult> getStudentHomeworkData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 原密码校验(V2)
     */
    @POST("teacherapp/V2/verification/passwodV2")
    l_2<ResponseResult> verifyPasswordV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题删除
     */
    @POST("wrongBookQuestionDelete")
    l_2<ResponseResult> deleteWrongBookQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 微信支付
     */
    @POST("xy/vip/weChatPay")
    l_2<ResponseResult> payByWeChat(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本日历轨迹
     */
    @POST("xy/wrongBook/wrongBookCalendarTrackShiBei")
    l_2<ResponseResult> getWrongBookCalendarTrackShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取预习版本
     */
    @POST("xy/previewPractice/getVersion")
    l_2<ResponseResult> getPreviewVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 上传作文图片
     */
    @POST("xy/homework/uploadPictureComposition")
    l_2<ResponseResult> uploadCompositionPicture(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生课程数据
     */
    @POST("getStudentCourseData")
    l_2<ResponseResult> getStudentCourseData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 课本练习册信息
     */
    @POST("getBookFileInfo")
    l_2<ResponseResult> getBookFileInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 服务记录
     */
    @POST("lessonServiceManager")
    l_2<ResponseResult> getLessonServiceManager(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 首页
     */
    @POST("homepage")
    l_2<ResponseResult> getHomepage(@Query("accessToken") String accessToken);

    /**
     * 组织积分学习情况
     */
    @POST("organization/V2/integralLearningSituation")
    l_2<ResponseResult> getIntegralLearningSituation(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 加入打印列表
     */
    @POST("customexercise/addToPrintingList")
    l_2<ResponseResult> addToPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更换手机号
     */
    @POST("teacherapp/V2/updatebind/phoneV2")
    l_2<ResponseResult> updateBindPhoneV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加家长角色
     */
    @POST("xy/V2/addParentsRoleV1")
    l_2<ResponseResult> addParentsRole(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 开始批改图片
     */
    @POST("xy/V2/beginPictureCorrection")
    l_2<ResponseResult> beginPictureCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 搜索同学圈
     * api/student/student/schoolmateCircle/searchList/0
     */
    @POST("api/student/student/schoolmateCircle/searchList/0")
    l_2<ResponseResult> searchSchoolmateCircle(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 科目错题列表
     */
    @POST("xy/wrongBook/getSubjectWrongQuestionList4shibei")
    l_2<ResponseResult> getSubjectWrongQuestionList4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查看服务记录
     */
    @POST("service/getServiceRecords")
    l_2<ResponseResult> getServiceRecords(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 单元推送
     */
    @POST("xy/UnitExerciseConsolidation/UnitPush")
    l_2<ResponseResult> pushUnit(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取书籍版本
     */
    @POST("getPeiyouBookVersion")
    l_2<ResponseResult> getPeiyouBookVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 播放音频后记录
     */
    @POST("recordPlayedAudio")
    l_2<ResponseResult> recordPlayedAudio(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学校学生列表
     */
    @POST("xy/master/student/schoolStudentList")
    l_2<ResponseResult> getSchoolStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除作业
     */
    @POST("xy/homework/deleteHomework")
    l_2<ResponseResult> deleteHomework(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目城市
     */
    @POST("xy/exercise/getQuestionCityV1")
    l_2<ResponseResult> getQuestionCityV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 手机号登录
     */
    @POST("xy/account/phoneLogin")
    l_2<ResponseResult> loginByPhone(@Body RequestBody requestBody);

    /**
     * 完善学生信息
     */
    @POST("api/student/student/upMyInfo")
    l_2<ResponseResult> updateStudentInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 收藏学生列表
     */
    @POST("expandTrain/findCollectionStudentList")
    l_2<ResponseResult> findCollectionStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 商品详情
     */
    @POST("xy/mall/mallGoodsDetail")
    l_2<ResponseResult> getMallGoodsDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置推送提醒
     */
    @POST("setPushRemind")
    l_2<ResponseResult> setPushRemind(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改学习动态
     */
    @POST("updateLearningDynamic")
    l_2<ResponseResult> updateLearningDynamic(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 角色退出
     */
    @POST("teacherapp/V2/roleLogout")
    l_2<ResponseResult> logoutRole(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生反馈历史
     */
    @POST("xy/master/student/feedbackHistory")
    l_2<ResponseResult> getStudentFeedbackHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询老师的科目列表和对应的作业数量
     */
    @POST("teacherapp/V2/findTeacherSubjectAndWorkCount")
    l_2<ResponseResult> findTeacherSubjectAndWorkCount(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 刷卡绑定
     */
    @POST("organization/V2/swipeBinding")
    l_2<ResponseResult> swipeBinding(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 定制冲刺卷V2
     */
    @POST("xy/V2/getCustomizedSprintPaperV2")
    l_2<ResponseResult> getCustomizedSprintPaper(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 首页信息(V1)
     */
    @POST("xy/home/getHomePageInfoV1")
    l_2<ResponseResult> getHomePageInfoV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除错题
     */
    @POST("xy/V2/wrongBookQuestionDeleteV24shibei")
    l_2<ResponseResult> deleteWrongBookQuestion4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 周成长报告
     */
    @POST("xy/learningsituation/weekly/growthReport")
    l_2<ResponseResult> getWeeklyGrowthReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 已回答问题心得
     */
    @POST("answeredProblemKnowHow")
    l_2<ResponseResult> getAnsweredProblemKnowHow(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业上传记录
     */
    @POST("xy/master/class/homeworkUploadRecord")
    l_2<ResponseResult> getHomeworkUploadRecord(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 保存课业评分
     */
    @POST("xy/home/saveCourseScore")
    l_2<ResponseResult> saveCourseScore(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 系统消息数量
     */
    @POST("getSystemMessageNum")
    l_2<ResponseResult> getSystemMessageNum(@Query("accessToken") String accessToken);

    /**
     * 平台作业列表
     */
    @POST("teacherapp/V2/platform/homeworkList")
    l_2<ResponseResult> getPlatformHomeworkList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取图片地址
     */
    @POST("xy/learnToPunch/getPictureUrl")
    l_2<ResponseResult> getPictureUrl(@Query("accessToken") String accessToken);

    /**
     * 解绑家长角色
     */
    @POST("xy/V2/untieParentsRole")
    l_2<ResponseResult> untieParentsRole(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除智能时光图片
     */
    @POST("deleteSmartTimePhoto")
    l_2<ResponseResult> deleteSmartTimePhoto(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取首页版本号
     */
    @POST("xy/home/version")
    l_2<ResponseResult> getHomeVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最近自定义练习
     */
    @POST("xy/weChatMiniTeacher/CustomExercises/getRecentlyCustomExercises")
    l_2<ResponseResult> getRecentlyCustomExercises(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定海螺
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/bindConch")
    l_2<ResponseResult> bindCuratorConch(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询科目版本
     */
    @POST("xy/wxPublic/findSubjectVersion")
    l_2<ResponseResult> findWxPublicSubjectVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习推送题目
     */
    @POST("xy/sumRev/pushQuestion")
    l_2<ResponseResult> pushRevQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置
     */
    @POST("settings")
    l_2<ResponseResult> getSettings(@Query("accessToken") String accessToken);

    /**
     * 删除班级
     */
    @POST("xy/master/class/deleteClass")
    l_2<ResponseResult> deleteClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 在线消息已读
     */
    @POST("https://api.study-platform.example/sz/api/common/common/setMessagesRead")
    l_2<ResponseResult> setMessagesRead(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询班级列表
     */
    @POST("https://api.study-platform.example/sz/api/teacher/classList")
    l_2<ResponseResult> getTeacherClassList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 申请课程时间
     */
    @POST("applyCourseTime")
    l_2<ResponseResult> applyCourseTime(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆列表
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/libList")
    l_2<ResponseResult> getCuratorLibList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取对应科目列表
     */
    @POST("xy/homework/findChildSubjectListShiBei")
    l_2<ResponseResult> findChildSubjectListShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生反馈历史
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/getStudentFeedbackHistory")
    l_2<ResponseResult> getStudentFeedbackHistoryForClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 流式下载文件
     */
    @GET
    @Streaming
    l_2<ResponseBody> downloadStream(@Url String url);

    /**
     * 解除绑定
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/untieDerver")
    l_2<ResponseResult> untieCuratorServer(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 会员订单列表
     */
    @POST("xy/vip/orderListV1")
    l_2<ResponseResult> getOrderList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 取消申请
     */
    @POST("cancelApplication")
    l_2<ResponseResult> cancelApplication(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分组学生列表
     */
    @POST("library/V2/groupStudentList")
    l_2<ResponseResult> getGroupStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 忘记密码发送短信验证码
     */
    @POST("xy/password/forget/sendMessageVerifyCode")
    l_2<ResponseResult> sendForgetPasswordCode(@Body RequestBody requestBody);

    /**
     * 更新学生分组
     */
    @POST("library/V2/updateStudentGroup")
    l_2<ResponseResult> updateStudentGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习推送题目
     */
    @POST("xy/previewPractice/pushQuestion")
    l_2<ResponseResult> pushPreviewQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级教师列表
     */
    @POST("xy/master/class/teacherList")
    l_2<ResponseResult> getClassTeacherList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆学校列表
     */
    @POST("xy/master/class/libSchoolList")
    l_2<ResponseResult> getLibSchoolList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认编辑图片
     */
    @POST("xy/homework/confirmEditPictueShiBei")
    l_2<ResponseResult> confirmEditPicture(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 已完成列表
     */
    @POST("library/V2/finishTaskList")
    l_2<ResponseResult> getLibraryFinishTaskList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 校验密码是否正确
     */
    @POST("passwordCheck")
    l_2<ResponseResult> checkPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本错题列表
     */
    @POST("xy/V2/wrongBookQuestionListV6")
    l_2<ResponseResult> getWrongBookQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询不在当前班级的学生列表
     */
    @POST("xy/master/class/findNotInCurrentClassStudentList")
    l_2<ResponseResult> getNotInClassStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 上传图片（未识别科目）
     */
    @POST("api/parents/xy/homework/uploadPictureNoSubject4shibei")
    l_2<ResponseResult> uploadPictureNoSubject4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取预习版本状态
     */
    @POST("xy/previewPractice/getVersionStatus")
    l_2<ResponseResult> getPreviewVersionStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否存在批改
     */
    @POST("xy/home/existCorrect")
    l_2<ResponseResult> checkExistCorrect(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 复习首页
     */
    @POST("xy/sumRev/index")
    l_2<ResponseResult> getSumRevIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支付沟通服务
     */
    @POST("payCommuService")
    l_2<ResponseResult> payCommuService(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 回收答案
     */
    @POST("xy/sumRev/recyclingAnswers")
    l_2<ResponseResult> recycleAnswers(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题知识点列表
     */
    @POST("xy/master/teacher/wrongQuestionKnowledgeList")
    l_2<ResponseResult> getWrongQuestionKnowledgeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 根据知识点获取已作答的推荐训练题
     */
    @POST("xy/V2/getTrainRecommendQuestionAnsweredWithKnowledge")
    l_2<ResponseResult> getTrainRecommendQuestionAnsweredWithKnowledge(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 首页信息
     */
    @POST("xy/home/getHomePageInfo")
    l_2<ResponseResult> getHomePageInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除学期复习试卷
     */
    @POST("library/V2/delSemesterReviewPdf")
    l_2<ResponseResult> deleteSemesterReviewPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新生成学期复习印刷
     */
    @POST("library/V2/semesterReview/regeneratePrinting")
    l_2<ResponseResult> regenerateSemesterReviewPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 订单列表
     */
    @POST("myOrdersInfo")
    l_2<ResponseResult> getMyOrdersInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 培优书本单元
     */
    @POST("getPeiyouBookUnit")
    l_2<ResponseResult> getPeiyouBookUnit(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题历史列表
     */
    @POST("wrongQuestionHistoryList")
    l_2<ResponseResult> getWrongQuestionHistoryList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师打印列表
     */
    @POST("xy/master/teacher/getPrintingList")
    l_2<ResponseResult> getTeacherPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询阶段性测试列表
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/findPhaseTestList")
    l_2<ResponseResult> findCuratorPhaseTestList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 申请更换老师
     */
    @POST("applyChangeTeacher")
    l_2<ResponseResult> applyChangeTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 答案筛选书本
     */
    @POST("xy/homework/answerFilterBooksV1")
    l_2<ResponseResult> getAnswerFilterBooks(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生问题清单查询
     */
    @POST("api/student/student/problem/searchList/0")
    l_2<ResponseResult> searchStudentProblems(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定手机号
     */
    @POST("xy/account/bindPhone")
    l_2<ResponseResult> bindPhone(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除作文打印
     */
    @POST("xy/V2/delPrintingComposition")
    l_2<ResponseResult> deletePrintingComposition(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加批量埋点
     */
    @POST("xy/UserEventStatistics/saveUserEventInfoByList")
    l_2<ResponseResult> saveUserEventInfoByList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 抽奖
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/lotteryDraw")
    l_2<ResponseResult> drawLottery(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 课后反馈详情
     */
    @POST("lessonFeedbackDetails")
    l_2<ResponseResult> getLessonFeedbackDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 注册账号V2
     */
    @POST("teacherapp/V2/phoneRegisterV2")
    l_2<ResponseResult> registerByPhone(@Body RequestBody requestBody);

    /**
     * 删除学生分组
     */
    @POST("library/V2/deleteStudentGroup")
    l_2<ResponseResult> deleteStudentGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取预复习版本状态
     */
    @POST("xy/sumPreRev/getVersionStatus")
    l_2<ResponseResult> getPreRevVersionStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 上传图片（未识别科目）
     */
    @POST("xy/homework/uploadPictureNoSubject")
    l_2<ResponseResult> uploadPictureNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 我的钱包
     */
    @POST("walletInfo")
    l_2<ResponseResult> getWalletInfo(@Query("accessToken") String accessToken);

    /**
     * 家长视频列表
     */
    @POST("xy/home/listParentShareVideos")
    l_2<ResponseResult> listParentShareVideos(@Query("accessToken") String accessToken);

    /**
     * 生成阶段性测试文件
     */
    @POST("library/V2/generatePhaseTestFile")
    l_2<ResponseResult> generatePhaseTestFile(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取孩子服务
     */
    @POST("https://api.study-platform.example/sz/api/common/common/getChildService")
    l_2<ResponseResult> getChildService(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提现
     */
    @POST("withdraw")
    l_2<ResponseResult> withdraw(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取我的信息
     */
    @POST("organization/V2/newGetMyInfo")
    l_2<ResponseResult> getNewMyInfo(@Query("accessToken") String accessToken);

    /**
     * 日历课程反馈
     */
    @POST("calendarLessonFeedback")
    l_2<ResponseResult> getCalendarLessonFeedback(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识点详情
     */
    @POST("xy/V2/knowledgeDetails")
    l_2<ResponseResult> getKnowledgeDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题详情
     */
    @POST("organization/V2/wrongQuestionDetail")
    l_2<ResponseResult> getOrgWrongQuestionDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否有错题
     */
    @POST("xy/exercise/hasWrongQuestion")
    l_2<ResponseResult> hasWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 取消角色
     */
    @POST("xy/V2/cancelRole")
    l_2<ResponseResult> cancelRole(@Query("accessToken") String accessToken);

    /**
     * 取消班级老师
     */
    @POST("xy/master/class/detachTeacher")
    l_2<ResponseResult> detachTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 签到学生列表
     */
    @POST("library/V2/signStudentList")
    l_2<ResponseResult> getSignStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询核心排行榜
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/coreRanking")
    l_2<ResponseResult> getCuratorCoreRanking(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑换奖品
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/award/exchangeAward")
    l_2<ResponseResult> exchangeAward(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * AI算分
     */
    @POST("xy/homework/calculateAI")
    l_2<ResponseResult> calculateAI(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取题目城市
     */
    @POST("xy/exercise/getQuestionCity")
    l_2<ResponseResult> getQuestionCity(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 登录时获取短信验证码
     */
    @POST("xy/account/getVerificationCode")
    l_2<ResponseResult> getVerificationCode(@Body RequestBody requestBody);

    /**
     * 作文日历轨迹
     */
    @POST("xy/wrongBook/compositionCalendarTrack")
    l_2<ResponseResult> getCompositionCalendarTrack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 周报(V2)
     */
    @POST("organization/V2/weeklyReportV2")
    l_2<ResponseResult> getOrgWeeklyReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新生成班级错题本pdf
     */
    @POST("classWrongBook/regeneratePrinting")
    l_2<ResponseResult> regenerateClassWrongBookPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本日历轨迹
     */
    @POST("xy/wrongBook/wrongBookCalendarTrack")
    l_2<ResponseResult> getWrongBookCalendarTrack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加孩子
     */
    @POST("xy/master/student/addChild")
    l_2<ResponseResult> addStudentChild(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆列表
     */
    @POST("teacherapp/V2/libList")
    l_2<ResponseResult> getTeacherLibList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 请求指定地址
     */
    @GET
    l_2<ResponseBody> getLocation(@Url String url);

    /**
     * 管理员审核信息
     */
    @POST("teacherapp/V2/findLibTeacherAuditInfo")
    l_2<ResponseResult> getLibTeacherAuditInfo(@Query("accessToken") String accessToken);

    /**
     * 未完成任务列表
     */
    @POST("xy/master/teacher/noFinishTaskList")
    l_2<ResponseResult> getTeacherNoFinishTaskList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提交课程评价
     */
    @POST("upCourseAssessment")
    l_2<ResponseResult> upCourseAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取预复习版本
     */
    @POST("xy/sumPreRev/getVersion")
    l_2<ResponseResult> getPreRevVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支持银行列表
     */
    @POST("supportBankList")
    l_2<ResponseResult> getSupportBankList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师班级列表
     */
    @POST("xy/master/teacher/classList")
    l_2<ResponseResult> getMasterTeacherClassList(@Query("accessToken") String accessToken);

    /**
     * 查询作业识别结果
     */
    @POST("xy/homework/recognitionResultLRSlideNoSubject")
    l_2<ResponseResult> getRecognitionResultNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加学生分组
     */
    @POST("library/V2/addStudentGroup")
    l_2<ResponseResult> addStudentGroup(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级老师列表
     */
    @POST("xy/master/class/classTeacherList")
    l_2<ResponseResult> getClassTeacherDetailList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 在线发送消息
     */
    @POST("https://api.study-platform.example/sz/api/common/common/onlineSendMessage")
    l_2<ResponseResult> sendOnlineMessage(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 每周同步训练题目列表
     */
    @POST("xy/V2/weeklySynchronousTrainQuestionListV2")
    l_2<ResponseResult> getWeeklySynchronousTrainQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学期复习知识点列表
     */
    @POST("library/V2/semesterReviewKnowledgeListV2")
    l_2<ResponseResult> getSemesterReviewKnowledgeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 搜索智能时光列表
     */
    @POST("api/student/student/smarttime/searchList/0")
    l_2<ResponseResult> searchSmarttimeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分配卡服务给学生
     */
    @POST("xy/master/student/allotCardService")
    l_2<ResponseResult> allotCardService(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认老师
     */
    @POST("confirmTeacher")
    l_2<ResponseResult> confirmTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 拓展训练重新生成打印
     */
    @POST("expandTrain/regeneratePrinting")
    l_2<ResponseResult> regenerateExpandTrainPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 音频记录列表
     */
    @POST("getAudioRecordList")
    l_2<ResponseResult> getAudioRecordList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询作文内容明细(作文)
     */
    @POST("xy/V2/findCompositionContentDetail")
    l_2<ResponseResult> findCompositionContentDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认班级老师
     */
    @POST("xy/master/class/confirmClassTeacher")
    l_2<ResponseResult> confirmClassTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取站点信息
     */
    @POST("xy/sumRev/getStationInfo")
    l_2<ResponseResult> getStationInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 拓展训练生成PDF
     */
    @POST("expandTrain/generatePdf")
    l_2<ResponseResult> generateExpandTrainPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除班级教师
     */
    @POST("xy/master/class/deleteTeacher")
    l_2<ResponseResult> deleteTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 批量添加孩子回传
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/addChildBackBatch")
    l_2<ResponseResult> addChildBackBatch(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑换商品详情
     */
    @POST("xy/mall/exchangeGoodsDetail")
    l_2<ResponseResult> getExchangeGoodsDetail(@Query("accessToken") String accessToken);

    /**
     * 最新题目版本
     */
    @POST("xy/master/teacher/getNewestQuestionVersion")
    l_2<ResponseResult> getNewestQuestionVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定学生列表
     */
    @POST("organization/V2/bindStudentList")
    l_2<ResponseResult> getBindStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支付订单
     */
    @POST("payOrder")
    l_2<ResponseResult> payOrder(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业数据（未识别科目）
     */
    @POST("xy/homework/homeworkDataNoSubject")
    l_2<ResponseResult> getHomeworkDataNoSubject(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询科目信息
     */
    @POST("https://api.study-platform.example/api/parents/xy/master/class/querySubjectInfo")
    l_2<ResponseResult> querySubjectInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询答案筛选条件
     */
    @POST("answerFilterCondition")
    l_2<ResponseResult> getAnswerFilterCondition(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构学校列表
     */
    @POST("xy/master/org/orgSchoolList")
    l_2<ResponseResult> getOrgSchoolList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询vip
     */
    @POST("xy/vip/verifyVip")
    l_2<ResponseResult> verifyVip(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识图谱错题印刷
     */
    @POST("xy/home/generateKnowledgeAtlasWrongQuestionPdfSyn")
    l_2<ResponseResult> generateKnowledgeAtlasWrongQuestionPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除作文图片
     */
    @POST("xy/V2/compositionPictureDelete")
    l_2<ResponseResult> deleteCompositionPicture(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改学生密码
     */
    @POST("api/student/student/upPassword")
    l_2<ResponseResult> updateStudentPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识点筛选条件
     */
    @POST("library/V2/getKnowledgeFilter")
    l_2<ResponseResult> getKnowledgeFilter(@Query("accessToken") String accessToken);

    /**
     * 训练推荐题目列表
     */
    @POST("xy/V2/trainRecommendQuestionListV5")
    l_2<ResponseResult> getTrainRecommendQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询阶段性测试列表
     */
    @POST("findPhaseTestList")
    l_2<ResponseResult> findPhaseTestList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 插入班级老师
     */
    @POST("xy/master/class/insertClassToTeacher")
    l_2<ResponseResult> insertClassToTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题知识模块列表
     */
    @POST("xy/V2/wrongQuestionKnowModuleListV3")
    l_2<ResponseResult> getWrongQuestionKnowModuleList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除错题
     */
    @POST("xy/weChatMiniTeacher/CustomExercises/deleteWrongQuestion")
    l_2<ResponseResult> deleteCustomExerciseWrongQuestion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除打印
     */
    @POST("xy/V2/delPrintingShiBei")
    l_2<ResponseResult> deletePrintingShiBei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询班级列表
     */
    @POST("xy/master/class/classList")
    l_2<ResponseResult> getMasterClassList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 续费默认信息
     */
    @POST("renewDefaultInfo")
    l_2<ResponseResult> renewDefaultInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子环信列表
     */
    @POST("getChildEasemobList")
    l_2<ResponseResult> getChildEasemobList(@Query("accessToken") String accessToken);

    /**
     * 获取孩子信息
     */
    @POST("getMyChildInfo")
    l_2<ResponseResult> getMyChildInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 单元报告
     */
    @POST("xy/learningsituation/unit/unitReport")
    l_2<ResponseResult> getUnitReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 首页日历轨迹
     */
    @POST("xy/home/calendarTrack")
    l_2<ResponseResult> getHomeCalendarTrack(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 检测认证结果
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/checkStatus")
    l_2<ResponseResult> getCuratorCheckStatus(@Query("accessToken") String accessToken);

    /**
     * 获取角色
     */
    @POST("teacherapp/V2/getRoleNew")
    l_2<ResponseResult> getRoleNew(@Query("accessToken") String accessToken);

    /**
     * 科目练习列表
     */
    @POST("xy/master/class/findSubjectExerciseList")
    l_2<ResponseResult> findSubjectExerciseList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级学情信息
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/getClassInfo")
    l_2<ResponseResult> getClassStudySituationInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 题目版本列表
     */
    @POST("xy/exercise/getQuestionVersion")
    l_2<ResponseResult> getQuestionVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取金币任务中心信息
     */
    @POST("xy/goldTask/goldTaskCenterIndex")
    l_2<ResponseResult> getGoldTaskCenterIndex(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 清除徽标
     */
    @POST("cleanAppBadge")
    l_2<ResponseResult> cleanAppBadge(@Query("accessToken") String accessToken);

    /**
     * 生成学期复习PDF
     */
    @POST("library/V2/generateSemesterReviewPdf")
    l_2<ResponseResult> generateSemesterReviewPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 预习单元练习
     */
    @POST("xy/previewPractice/prevUnitExercise")
    l_2<ResponseResult> getPreviewPrevUnitExercise(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 转班
     */
    @POST("xy/master/student/studentChangeClass")
    l_2<ResponseResult> changeStudentClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取机构我的信息
     */
    @POST("organization/V2/getMyInfo")
    l_2<ResponseResult> getOrgMyInfo(@Query("accessToken") String accessToken);

    /**
     * 激活码兑换
     */
    @POST("codeExchange")
    l_2<ResponseResult> exchangeCode(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    l_2<ResponseResult> queryAccessToken(@Query("accessToken") String accessToken);

    /**
     * 获取验证码(V2)
     */
    @POST("xy/account/getVerificationCodeV2")
    l_2<ResponseResult> getVerificationCodeV2(@Body RequestBody requestBody);

    /**
     * 日历已回答问题
     */
    @POST("calendarAnsweredProblem")
    l_2<ResponseResult> getCalendarAnsweredProblem(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题知识点信息
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/getWrongKnowledgeInfo")
    l_2<ResponseResult> getWrongKnowledgeInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆审核列表
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/libAuditList")
    l_2<ResponseResult> getLibAuditList(@Query("accessToken") String accessToken);

    /**
     * 保存校内练习
     */
    @POST("xy/master/class/saveSchoolExercises")
    l_2<ResponseResult> saveSchoolExercises(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 列表获取课程评分
     */
    @POST("xy/home/listCourseScore")
    l_2<ResponseResult> listCourseScore(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 未确认学生列表
     */
    @POST("library/V2/noConfirmStudentList")
    l_2<ResponseResult> getNoConfirmStudentList(@Query("accessToken") String accessToken);

    /**
     * 获取知识单元
     */
    @POST("library/V2/getKnowledgeUnit")
    l_2<ResponseResult> getKnowledgeUnit(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 给指定学生添加分组
     */
    @POST("library/V2/addStudentGroupList")
    l_2<ResponseResult> addStudentGroupList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 批改老师信息
     */
    @POST("teacherapp/V2/correctTeacherInfo")
    l_2<ResponseResult> correctTeacherInfo(@Query("accessToken") String accessToken);

    /**
     * 获取作业数据
     */
    @POST("teacherapp/V2/homeworkData")
    l_2<ResponseResult> getHomeworkData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 替换模糊图片
     */
    @POST("library/V2/replaceBadImg")
    l_2<ResponseResult> replaceBadImg(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成自定义练习
     */
    @POST("xy/V2/generateCustomExercise")
    l_2<ResponseResult> generateCustomExercise(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 打卡
     */
    @POST("xy/learnToPunch/saveByPunch")
    l_2<ResponseResult> saveByPunch(@Query("accessToken") String accessToken);

    /**
     * 修改打印
     */
    @POST("xy/V2/modifyPrinting")
    l_2<ResponseResult> modifyPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师信息完善
     */
    @POST("teacherapp/V2/perfectInfo")
    l_2<ResponseResult> perfectTeacherInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 退出登录
     */
    @POST("wxapi/user/logout")
    l_2<ResponseResult> logoutWx(@Query("accessToken") String accessToken);

    /**
     * 获取学情详情
     */
    @POST("xy/learningsituation/learningSituationDetail")
    l_2<ResponseResult> getLearningSituationDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学霸课后反馈详情
     */
    @POST("superScholarLessonFeedbackDetails")
    l_2<ResponseResult> getSuperScholarLessonFeedbackDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成作文PDF(同步)
     */
    @POST("xy/V2/generateCompositionPdfSyn")
    l_2<ResponseResult> generateCompositionPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业数据（未识别科目）V1
     */
    @POST("xy/homework/homeworkDataNoSubjectV1")
    l_2<ResponseResult> getHomeworkDataNoSubjectV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 编辑书本
     */
    @POST("xy/children/editChildBook")
    l_2<ResponseResult> editChildBook(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成某一天的错题pdf
     */
    @POST("xy/V2/generateWrongQuestionPdfSynByDay")
    l_2<ResponseResult> generateWrongQuestionPdfByDay(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定VIP馆
     */
    @POST("bindVipLibV2")
    l_2<ResponseResult> bindVipLib(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取学校列表
     */
    @POST("xy/children/getSchoolList")
    l_2<ResponseResult> getChildSchoolList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成错题PDF(同步)
     */
    @POST("xy/V2/generateWrongQuestionPdfSyn")
    l_2<ResponseResult> generateWrongQuestionPdfSyn(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取缓存数量
     */
    @POST("library/V2/getCacheNum")
    l_2<ResponseResult> getCacheNum(@Query("accessToken") String accessToken);

    /**
     * 班级报告重新生成打印
     */
    @POST("classReport/regeneratePrinting")
    l_2<ResponseResult> regenerateClassReportPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置假期
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/vacationSetSave")
    l_2<ResponseResult> saveCuratorVacationSet(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 生成错题PDF(同步)
     */
    @POST("xy/V2/generateWrongQuestionPdfSyn4Shibei")
    l_2<ResponseResult> generateWrongQuestionPdfSyn4Shibei(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改密码
     */
    @POST("passwordModify")
    l_2<ResponseResult> modifyPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除孩子
     */
    @POST("xy/children/delChild")
    l_2<ResponseResult> deleteChild(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 搜索学生作业
     */
    @POST("api/student/student/homework/searchList/0")
    l_2<ResponseResult> searchStudentHomework(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取作文列表
     */
    @POST("xy/wrongBook/getStudentCompositionList")
    l_2<ResponseResult> getStudentCompositionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 检查学生
     */
    @POST("library/V2/checkStudent")
    l_2<ResponseResult> checkLibraryStudent(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师错题本题目列表
     */
    @POST("xy/master/teacher/wrongBookQuestionList")
    l_2<ResponseResult> getTeacherWrongBookQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 充值
     */
    @POST("topUp")
    l_2<ResponseResult> topUp(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 消息中心阅读状态
     */
    @POST("xy/home/getMessageCenterRead")
    l_2<ResponseResult> setMessageCenterRead(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构学科学习情况
     */
    @POST("organization/V2/subjectLearningSituation")
    l_2<ResponseResult> getSubjectLearningSituation(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构作业任务
     */
    @POST("organization/V2/homeworkTask")
    l_2<ResponseResult> getOrgHomeworkTask(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级月报
     */
    @POST("classReport/monthlyReport")
    l_2<ResponseResult> getClassMonthlyReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取学情详情
     */
    @POST("xy/learningsituation/learningSituationDetail")
    l_2<ResponseResult> getSituationDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取复习版本
     */
    @POST("xy/sumRev/getVersion")
    l_2<ResponseResult> getRevVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取课程表
     */
    @POST("courseTimeTable")
    l_2<ResponseResult> getCourseTimeTable(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除智能时光
     */
    @POST("api/student/student/smarttime/delete/0")
    l_2<ResponseResult> deleteSmarttime(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 设置班级版本
     */
    @POST("xy/sumRev/setClassVersion")
    l_2<ResponseResult> setRevClassVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题本对应科目的错题列表
     */
    @POST("xy/wrongBook/getSubjectWrongQuestionList")
    l_2<ResponseResult> getSubjectWrongQuestionList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题练习打印历史
     */
    @POST("xy/exercise/printWrongQuestionHistory")
    l_2<ResponseResult> getPrintWrongQuestionHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询家长照片数
     */
    @POST("xy/homework/findChildParentPhotoCount")
    l_2<ResponseResult> getChildParentPhotoCount(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 统计第三方视频数据
     */
    @POST("xy/home/statisticalThirdVideoData")
    l_2<ResponseResult> statisticalThirdVideoData(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询作业详情
     */
    @POST("api/student/student/homework/details/0")
    l_2<ResponseResult> getStudentHomeworkDetails(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 练习首页
     */
    @POST("xy/exercise/homeV3")
    l_2<ResponseResult> getExerciseHomeV3(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 点赞圈子
     */
    @POST("api/student/student/like/likeCircle/0")
    l_2<ResponseResult> likeCircle(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查看老师在线状态
     */
    @POST("teacherapp/V2/getIsOnline")
    l_2<ResponseResult> getOnlineStatus(@Query("accessToken") String accessToken);

    /**
     * 注册(V4)
     */
    @POST("teacherapp/V2/registerV4")
    l_2<ResponseResult> registerTeacherV4(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 是否为VIP
     */
    @POST("xy/vip/verify")
    l_2<ResponseResult> verifyVipStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 退出登录
     */
    @POST("xy/account/logout")
    l_2<ResponseResult> logoutAccount(@Query("accessToken") String accessToken);

    /**
     * 全部金币奖励记录
     */
    @POST("xy/goldTask/goldRecords")
    l_2<ResponseResult> getGoldRecords(@Query("accessToken") String accessToken);

    /**
     * 提交批改作业
     */
    @POST("xy/homework/submitCorrectHomework")
    l_2<ResponseResult> submitCorrectHomework(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 各个科目获取下级单元的信息
     */
    @POST("getSecondUnitInfo")
    l_2<ResponseResult> getSecondUnitInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 支付VIP
     */
    @POST("payVIPNew")
    l_2<ResponseResult> payVipNew(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题答案详情
     */
    @POST("xy/weChatMiniTeacher/ClassStudySituation/getWrongQuestionAnswerV2")
    l_2<ResponseResult> getWrongQuestionAnswer(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生反馈信息
     */
    @POST("xy/master/student/feedbackDetail")
    l_2<ResponseResult> getStudentFeedbackDetail(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 指定时间金币奖励记录
     */
    @POST("xy/goldTask/specifyTimeGoldRecords")
    l_2<ResponseResult> getSpecifyTimeGoldRecords(@Query("accessToken") String accessToken);

    /**
     * 查询科目版本
     */
    @POST("xy/wxPublic/findSubjectVersion")
    l_2<ResponseResult> findWxSubjectVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取班级版本
     */
    @POST("https://api.study-platform.example/sz/api/teacher/sumRev/getClassVersion")
    l_2<ResponseResult> getTeacherClassVersion(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 真题初始信息
     */
    @POST("xy/exercise/getRealQuestionInfoV1")
    l_2<ResponseResult> getRealQuestionInfoV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 扫码
     */
    @POST("xy/V2/newSwipeQrCode")
    l_2<ResponseResult> newSwipeQrCode(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 身份认证注册
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/registerV3")
    l_2<ResponseResult> registerCuratorV3(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学校练习列表
     */
    @POST("xy/master/class/findSchoolExerciseList")
    l_2<ResponseResult> findSchoolExerciseList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题分布
     */
    @POST("xy/weChatMiniTeacher/CustomExercises/getWrongQuestionDistribution")
    l_2<ResponseResult> getWrongQuestionDistribution(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询学生问题图片列表
     */
    @POST("organization/V2/studentProblemPictureList")
    l_2<ResponseResult> getStudentProblemPictureList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级报告打印列表
     */
    @POST("classReport/getPrintingList")
    l_2<ResponseResult> getClassReportPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 机构教师解除绑定
     */
    @POST("orgTeacherUnbundling")
    l_2<ResponseResult> unbindOrgTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取我的信息
     */
    @POST("xy/master/class/myInfo")
    l_2<ResponseResult> getMasterClassMyInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 评价批改老师
     */
    @POST("assessCorrectTeacher")
    l_2<ResponseResult> assessCorrectTeacher(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取消息中心数量
     */
    @POST("xy/home/getMessageCenterNum")
    l_2<ResponseResult> getMessageCenterNum(@Query("accessToken") String accessToken);

    /**
     * 更新预复习视频状态
     */
    @POST("xy/sumPreRev/updateVideoStatus")
    l_2<ResponseResult> updatePreRevVideoStatus(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆信息
     */
    @POST("library/V2/libraryMyInfo")
    l_2<ResponseResult> getLibraryMyInfo(@Query("accessToken") String accessToken);

    /**
     * 确认订单退款
     */
    @POST("confirmOrderRefund")
    l_2<ResponseResult> confirmOrderRefund(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 修改密码确认新密码
     */
    @POST("xy/password/change/confirmNewPassword")
    l_2<ResponseResult> confirmNewPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 查询作文评语
     */
    @POST("xy/homework/findCompositionComment")
    l_2<ResponseResult> findCompositionComment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 知识图谱训练错题印刷
     */
    @POST("xy/home/generateKnowledgeAtlasTrainWrongQuestionPdfSyn")
    l_2<ResponseResult> generateKnowledgeAtlasTrainWrongQuestionPdf(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 提交评价
     */
    @POST("assessment")
    l_2<ResponseResult> submitAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 忘记密码确认新密码
     */
    @POST("xy/password/forget/confirmNewPassword")
    l_2<ResponseResult> confirmForgetNewPassword(@Body RequestBody requestBody);

    /**
     * 忘记密码验证验证码
     */
    @POST("xy/password/forget/confirmVerifyCode")
    l_2<ResponseResult> confirmForgetVerifyCode(@Body RequestBody requestBody);

    /**
     * 已提交学生列表
     */
    @POST("organization/V2/submittedStudentList")
    l_2<ResponseResult> getSubmittedStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重置密码
     */
    @POST("resetPassword")
    l_2<ResponseResult> resetPassword(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 馆列表V1
     */
    @POST("getLibListV1")
    l_2<ResponseResult> getLibListV1(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 分享周报
     */
    @POST("xy/learningsituation/weekly/share")
    l_2<ResponseResult> shareWeeklyLearningSituation(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定馆审核
     */
    @POST("https://api.study-platform.example/sz/api/curator/curator/V1/bindLibAudit")
    l_2<ResponseResult> bindLibAudit(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 全部学生列表
     */
    @POST("library/V2/allStudentList")
    l_2<ResponseResult> getAllStudentList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 老师我的信息
     */
    @POST("teacherapp/V2/myInfo")
    l_2<ResponseResult> getTeacherMyInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取课程评价
     */
    @POST("getCourseAssessment")
    l_2<ResponseResult> getCourseAssessment(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 孩子智能时光列表
     */
    @POST("childSmarttimeList")
    l_2<ResponseResult> getChildSmarttimeList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 训练推荐题目列表V6
     */
    @POST("xy/V2/trainRecommendQuestionListV6")
    l_2<ResponseResult> getTrainRecommendQuestionListV6(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 创建班级
     */
    @POST("xy/master/class/createClass")
    l_2<ResponseResult> createClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学情历史
     */
    @POST("xy/learningsituation/learningSituationHistory")
    l_2<ResponseResult> getLearningSituationHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 最新班级列表
     */
    @POST("organization/V2/newClassList")
    l_2<ResponseResult> getNewClassList(@Query("accessToken") String accessToken);

    /**
     * 提交纠错
     */
    @POST("xy/submitCorrection")
    l_2<ResponseResult> submitCorrection(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 绑定
     */
    @POST("bindMaster")
    l_2<ResponseResult> bindMaster(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重新生成阶段性测试pdf
     */
    @POST("library/V2/regeneratePhaseTestPrinting")
    l_2<ResponseResult> regeneratePhaseTestPrinting(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 删除单个作文
     */
    @POST("xy/V2/compositionPictureDeleteOne")
    l_2<ResponseResult> deleteCompositionPictureOne(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 平板登录
     */
    @POST("swipePadLogin")
    l_2<ResponseResult> swipePadLogin(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 更新老师信息
     */
    @POST("teacherapp/V2/updateInfoV2")
    l_2<ResponseResult> updateTeacherInfoV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 确认学生
     */
    @POST("library/V2/confirmStudents")
    l_2<ResponseResult> confirmStudents(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 科目单元信息
     */
    @POST("xy/V2/getSubjectUnitInfo")
    l_2<ResponseResult> getSubjectUnitInfo(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 管理列表
     */
    @POST("teacherapp/V2/managerList")
    l_2<ResponseResult> getManagerList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * VIP过期提醒状态
     */
    @POST("xy/home/getVipExpireRemindState")
    l_2<ResponseResult> getVipExpireRemindState(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 作业历史
     */
    @POST("homeworkHistory")
    l_2<ResponseResult> getHomeworkHistory(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加银行卡
     */
    @POST("addBankCard")
    l_2<ResponseResult> addBankCard(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 学生登录
     */
    @POST("api/student/student/login")
    l_2<ResponseResult> loginStudent(@Body RequestBody requestBody);

    /**
     * 获取知识点列表
     */
    @POST("getAtlasPoints")
    l_2<ResponseResult> getAtlasPoints(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题删除
     */
    @POST("xy/V2/wrongBookQuestionDeleteV2")
    l_2<ResponseResult> deleteWrongBookQuestionV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 班级周报
     */
    @POST("classReport/weeklyReport")
    l_2<ResponseResult> getClassWeeklyReport(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 扣减试用次数
     */
    @POST("xy/wrongBook/reduceWrongTrainTrialNum")
    l_2<ResponseResult> reduceWrongTrainTrialNum(@Query("accessToken") String accessToken);

    /**
     * 银行列表
     */
    @POST("teacherapp/V2/bankList")
    l_2<ResponseResult> getBankList(@Query("accessToken") String accessToken);

    /**
     * 获取学校列表
     */
    @POST("xy/children/getSchoolList")
    l_2<ResponseResult> getChildSchoolListV2(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 拓展训练打印列表
     */
    @POST("expandTrain/getPrintingList")
    l_2<ResponseResult> getExpandTrainPrintingList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 解绑VIP馆
     */
    @POST("unbindVipLibV1")
    l_2<ResponseResult> unbindVipLib(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取机构我的信息
     */
    @POST("teacherapp/V2/orgMyInfo")
    l_2<ResponseResult> getOrgMyInfoTeacher(@Query("accessToken") String accessToken);

    /**
     * 查询老师名称
     */
    @POST("xy/master/class/findTeacherName")
    l_2<ResponseResult> findTeacherName(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 问题图片列表
     */
    @POST("organization/V2/problemPictureList")
    l_2<ResponseResult> getProblemPictureList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 添加勋章任务记录
     */
    @POST("xy/medal/addMedalTaskRecord")
    l_2<ResponseResult> addMedalTaskRecord(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 错题知识点列表V4
     */
    @POST("xy/V2/wrongQuestionKnowledgeListV4")
    l_2<ResponseResult> getWrongQuestionKnowledgeListV4(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 获取AI试卷
     */
    @POST("xy/exercise/homeV3/aiPaper")
    l_2<ResponseResult> generateAiPaper(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重命名班级
     */
    @POST("xy/master/class/renameClass")
    l_2<ResponseResult> renameClass(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 兑奖列表
     */
    @POST("https://api.study-platform.example/sz/api/parent/integral/award/awardRecordList")
    l_2<ResponseResult> getAwardRecordList(@Query("accessToken") String accessToken, @Body RequestBody requestBody);

    /**
     * 重置密码
     */
    @POST("passwordReset")
    l_2<ResponseResult> resetPasswordAction(@Query("accessToken") String accessToken, @Body RequestBody requestBody);
}
