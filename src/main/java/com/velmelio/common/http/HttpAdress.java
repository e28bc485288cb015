/*
 * Holds the server addresses as string constants, each built by joining a fixed scheme, host and
 * port with a service path and an endpoint name. Most constants build on one of two service bases,
 * BASEURLONE and BASEURLTWO. A few append other service paths to BASEURL directly. Many names
 * resolve to the same URL, so the address alone does not tell operations apart; the parameters
 * sent with each request, such as the type field HttpTeam adds, select the operation. Every field
 * is a compile-time constant, so its value is inlined into the classes that use it, and those
 * classes must be recompiled after a change.
 */
package com.velmelio.common.http;

/**
 * 网络接口类
 *
 */

public interface HttpAdress {

    /**
     * 接口域名
     */
    String BASEURL = "https://www.school-api.example:8018/";
    /**
     * Interface fields are implicitly public, static and final. BASEURL ends with a slash, so each
     * derived address appends a path with no leading slash. BASEURADDS yields exactly the same
     * string as BASEURLONE.
     */
    String BASEURADDS = BASEURL+"ycsj_count_nce2/";

    /**
     * Base for the Nce2CountMsg and Nce2KeJianMsg addresses below, so changing it moves all of
     * them at once.
     */
    String BASEURLONE = BASEURL+"ycsj_count_nce2/";//接口一  地址
    /**
     * Base for most addresses here, including the HengMsg, TeacherMsg, ParentsMsg, HeadmasterMsg,
     * RedPacketMsg and circle endpoints.
     */
    String BASEURLTWO= BASEURL+"ycsj_platform_nce2/"; //接口二  地址

    /** 接口信息 **/
    String LOGIN = BASEURLTWO+"Nce2AccMsg";//登陆
    /**
     * ACHIEVEMENT, FEED, CIRCLE, CIRCLEPERSONINFO, STHOME, GETACHIEVEMENT and PERSONINFO are
     * separate names for this one YinMsg URL.
     */
    String ACHIEVEMENT = BASEURLTWO+"YinMsg";//英雄榜

    /**
     * A folder prefix that ends in a slash, so an image file name can be appended directly; it
     * sits under a service path that neither numbered base uses.
     */
    String HEADIMGURL = BASEURL+"ycsj_NCE2Courseware/img/";//基础课程信息图片地址
    String FEED = BASEURLTWO+"YinMsg"; //个人动态
    String CIRCLE = BASEURLTWO+"YinMsg"; //圈子列表
    /**
     * QUANZI, ZFCIRCLE, DELETECIRLESSElf, COMMENT, CLICKZAN and MYCIRCLE all point at this same
     * Nce2CircleMsg URL.
     */
    String QUANZI = BASEURLTWO+"Nce2CircleMsg"; //圈子列表
    String ZFCIRCLE = BASEURLTWO+"Nce2CircleMsg"; //转发朋友圈
    String CIRCLEPERSONINFO = BASEURLTWO+"YinMsg"; //圈子人
    /**
     * GETTEACHERS, TEADMDETAILS, PERSONDETAILS, BIRTHDAY, GETADDRESSBOOK, GROUPINFOS,
     * MASTERBASEMSG, PAYDETAILS, CLASSSTUDENT, RESETPASSWORD and SIGN share this Nce2CountMsg URL
     * on the first base.
     */
    String GETTEACHERS = BASEURLONE+"Nce2CountMsg"; //获取名师展示信息
    String REDPACKAGE = BASEURLTWO+"RedPacketMsg"; //名师获得的红包信息集合
    String TEADMDETAILS = BASEURLONE+"Nce2CountMsg"; //名师团队信息
    String PERSONDETAILS = BASEURLONE+"Nce2CountMsg";
    /**
     * CREATESTUDENT and UPDATESTUDENT use Nce2KeJianMsg on the first base, while ADDSTUDENT,
     * MOVESTUDENT and the other Nce2KjMsg constants use the second base, so the two groups reach
     * different services.
     */
    String CREATESTUDENT = BASEURLONE+"Nce2KeJianMsg"; //增加学生信息
    String ADDSTUDENT = BASEURLTWO+"Nce2KjMsg"; //添加学生信息
    String MOVESTUDENT = BASEURLTWO+"Nce2KjMsg"; //移动学生信息
    String UPDATETEAMINO = BASEURLTWO+"Nce2KjMsg";
    String UPDATESTUDENT = BASEURLONE+"Nce2KeJianMsg"; //修改学生信息
    String GETCLASS = BASEURLTWO+"Nce2KjMsg";
    String GETEAM = BASEURLTWO+"Nce2KjMsg"; //获取学生团队
    String NOTEAM = BASEURLTWO+"Nce2KjMsg"; //未分组学生
    String STHOME = BASEURLTWO+"YinMsg"; //首页家长动态
    /**
     * HengMsg on the second base is the most shared address here, reused by the collection, score,
     * pet, homework and many other constants.
     */
    String COLLECTION = BASEURLTWO+"HengMsg"; //收藏
    String ADDVOCABULARY = BASEURLTWO+"HengMsg"; //添加到生词库
    String GRAMMAR = BASEURLTWO+"HengMsg";
    String READ = BASEURLTWO+"HengMsg"; //听说读写
    String WRITE = BASEURLTWO+"HengMsg"; //听说读写
    String GETLESSONList = BASEURLTWO+"LessonMsg"; //获得课程列表
    String YZM = BASEURLTWO+"Nce2FilterMsg"; //验证码
    String SUBYZM = BASEURLTWO+"Nce2AccMsg"; //提交验证码
    String ERRORQUESTIONS = BASEURLTWO+"HengMsg"; //错题纠错
    String REGISTER = BASEURLTWO+"Nce2AccMsg"; //注册
    String BIRTHDAY = BASEURLONE+"Nce2CountMsg"; //获取生日学生
    String PUNCHCARD = BASEURLTWO+"HengMsg"; //老师打卡记录
    String PUSHCARD = BASEURLTWO+"HengMsg"; //推送给家长
    /**
     * Built on BASEURL with its own courseware service path rather than on either numbered base.
     */
    String CLASSSYLLABUS = BASEURL+"ycsj_NCE2Courseware/CoursewareMessage"; //新的课程表
    String GETACHIEVEMENT = BASEURLTWO+"YinMsg"; //获得成就
    String GETADDRESSBOOK = BASEURLONE+"Nce2CountMsg"; //获得通讯录
    String SHARELESSON = BASEURLTWO+"HengMsg"; //分享课程
    String SCORELIST = BASEURLTWO+"HengMsg"; //获得成绩条集合
    String SCOREINQUIRY = BASEURLTWO+"HengMsg"; //获得成绩学科信息
    String SCOREDETAIL = BASEURLTWO+"HengMsg"; //获得成绩详细信息
    String UPLOADSCORE = BASEURLTWO+"HengMsg"; //上传成绩
    String GETPET = BASEURLTWO+"HengMsg"; //获得小宠物
    String GETMSG = BASEURLTWO+"HengMsg";
    String SAVAATTENDANCEMANAGEMENT = BASEURLTWO+"TeacherMsg";
    String FILLRECEIPT = BASEURLTWO+"HengMsg"; //填写收货地址
    String CANCELCOLLECTION = BASEURLTWO+"HengMsg"; //取消收藏
    String PETDETAILS = BASEURLTWO+"HengMsg"; //成长记录
    String PXB_PUSH_CARD = BASEURLTWO+"HengMsg";
    String PXB_THREE = BASEURLTWO+"HengMsg"; //培训部英语本
    String PK = BASEURLTWO+"HengMsg"; //排行榜
    String GROUPINFOS = BASEURLONE+"Nce2CountMsg"; //获得会话人信息
    String SENDMSG = BASEURLTWO+"HengMsg"; //发送留言信息
    String SENDNOTICE = BASEURLTWO+"HeadmasterMsg"; //发送公告
    String EVENTDETAILS = BASEURLTWO+"HeadmasterMsg"; //公告内容
    String DELETENOTICE = BASEURLTWO+"HeadmasterMsg"; //删除校长公告
    String MASTERALLEVENT = BASEURLTWO+"HeadmasterMsg"; //校长发的所有公告
    String MASTERREDLIST = BASEURLTWO+"RedPacketMsg"; //校长点赞列表
    String MASTERBASEMSG = BASEURLONE+"Nce2CountMsg"; //校长信息
    String PAYDETAILS = BASEURLONE+"Nce2CountMsg"; //付费详情
    String TEACHERREDLIST = BASEURLTWO+"RedPacketMsg"; //老师点赞列表
    String PARENTREDLIST = BASEURLTWO+"RedPacketMsg"; //家长点赞列表
    String PARENTEVENT = BASEURLTWO+"HeadmasterMsg"; //家长关注信息
    String NOTICE_TEACHER = BASEURLTWO+"HeadmasterMsg";
    String DELETENOTIFY = BASEURLTWO+"NewsInfoMsg"; //删除好消息
    String SENDCOMMENT = BASEURLTWO+"HengMsg"; //发表评论
    String STUDYSTATE = BASEURLTWO+"HengMsg"; //学习状态
    String EvaluateRecord = BASEURLTWO+"HengMsg"; //评价记录
    String LEAVEING = BASEURLTWO+"HengMsg"; //学生请假
    String DELETECIRLESSElf = BASEURLTWO+"Nce2CircleMsg"; //删除消息
    String TEXTPREPARE = BASEURLTWO+"HengMsg"; //预习过程活动
    String UPDATATAG = BASEURLTWO+"HengMsg"; //携带标签
    String COMMENT = BASEURLTWO+"Nce2CircleMsg";
    /**
     * HENGMSG resolves to NewsInfoMsg, the same URL as DELETENOTIFY, not to the HengMsg endpoint.
     */
    String HENGMSG = BASEURLTWO+"NewsInfoMsg";
    String STUDENTANALY = BASEURLTWO+"TeacherMsg"; //学生分析
    String PERPAREDETECTION = BASEURLTWO+"HengMsg"; //课前预习检测
    String LOOKDETAILS = BASEURLTWO+"HengMsg"; //查看课程详情
    String DEPOT = BASEURLTWO+"HengMsg"; //听课助手课程题库
    String ALLEVENT = BASEURLTWO+"HeadmasterMsg"; //学校所有公告
    String ClASSEVENT = BASEURLTWO+"TeacherMsg"; //班级某天所有公告
    String EVENTBYTEACHER = BASEURLTWO+"HeadmasterMsg"; //老师自己发的所有公告
    String SENDEVENT = BASEURLTWO+"TeacherMsg"; //老师发通知
    String TEACHERLEAVELIST = BASEURLTWO+"TeacherMsg"; //老师获得假条
    String TEACHERSHOWMINE = BASEURLTWO+"TeacherMsg"; //老师动态我的
    String LEAVELIST = BASEURLTWO+"ParentsMsg"; //家长获得假条
    String LEAVEONLINE = BASEURLTWO+"ParentsMsg"; //家长写假条
    String PARENTEVENTBAOMING = BASEURLTWO+"ParentsMsg"; //家长活动报名
    String USEREDPACKAGE = BASEURLTWO+"RedPacketMsg"; //使用红包
    String CLICKZAN = BASEURLTWO+"Nce2CircleMsg"; //点赞圈子
    String CLASSANALY = BASEURLTWO+"TeacherMsg";
    /**
     * The test-library addresses sit under their own service path on BASEURL. STUDENTMAIN,
     * NOTKQUESTION, TKQUESTION, TKCOMMIT, APPTEST and CPCOMMIT share the MessageCenter URL, while
     * PUSHAGAIN, CPMain, STUDENTANALYZE and TESTPAPER share CpExamMsg.
     */
    String STUDENTMAIN = BASEURL+"ycsj_testlibrary_primordial_nce2/MessageCenter";

    String PUSHAGAIN = BASEURL+"ycsj_testlibrary_primordial_nce2/CpExamMsg";
    String ATTENDANCEDETAILS = BASEURLTWO+"TeacherMsg";
    String NOTKQUESTION = BASEURL+"ycsj_testlibrary_primordial_nce2/MessageCenter";
    String TKQUESTION = BASEURL+"ycsj_testlibrary_primordial_nce2/MessageCenter";
    String TKCOMMIT = BASEURL+"ycsj_testlibrary_primordial_nce2/MessageCenter";
    String APPTEST = BASEURL+"ycsj_testlibrary_primordial_nce2/MessageCenter";
    String CPCOMMIT = BASEURL+"ycsj_testlibrary_primordial_nce2/MessageCenter";
    String CPMain = BASEURL+"ycsj_testlibrary_primordial_nce2/CpExamMsg";
    String STUDENTANALYZE = BASEURL+"ycsj_testlibrary_primordial_nce2/CpExamMsg";
    String TESTPAPER = BASEURL+"ycsj_testlibrary_primordial_nce2/CpExamMsg";
    String APPLY = BASEURLTWO+"TeacherMsg";
    String VOCABULARYPREVIEW = BASEURLTWO+"HengMsg";
    String ATTENDANCEMANAGEMENT = BASEURLTWO+"TeacherMsg";
    String COMMITSCORE = BASEURLTWO+"HengMsg";
    String MYCIRCLE = BASEURLTWO+"Nce2CircleMsg";
    String UPLOADVIDIO = BASEURLTWO+"TeacherMsg";
    String CLASSSTUDENT = BASEURLONE+"Nce2CountMsg";
    String DELETEEVENT = BASEURLTWO+"TeacherMsg";
    String HOMEWORK = BASEURLTWO+"HengMsg";
    String HOMEWORKLIST = BASEURLTWO+"HengMsg";
    String LESSONTIME = BASEURLTWO+"ParentsMsg";
    String LIVINGLIST = BASEURLTWO+"HengMsg";
    String PERSONINFO = BASEURLTWO+"YinMsg";
    String PETFRIEND = BASEURLTWO+"HengMsg";
    String RESETPASSWORD = BASEURLONE+"Nce2CountMsg";
    String SIGN = BASEURLONE+"Nce2CountMsg";
}
