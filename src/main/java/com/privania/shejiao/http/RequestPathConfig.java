/*
 * Builds the full URL for each server endpoint the client calls by joining one base address to a
 * fixed path, and also holds one password-format pattern. The base comes from the "shejiao.server"
 * system property, and a built-in default is used when the property is unset. Each URL field is
 * computed once, in declaration order, when the class is first initialized, so the base must be
 * declared before all of them. The URL fields are public, static and not final, so other code can
 * reassign any single entry, but no entry is rebuilt from the base afterwards.
 */
package com.privania.shejiao.http;

/**
 * password1 is the only final field here, and its four negative lookaheads each reject one kind of
 * input: all letters and digits, no uppercase, no digit, or no lowercase. A match therefore needs
 * at least eight characters that include an uppercase letter, a lowercase letter, a digit and a
 * non-word symbol, so "Abcdef1!" passes while "Abcdefg1" fails for lack of a symbol. The allowed
 * class is letters, digits and \W only, so an underscore, being a word character, never matches.
 */
public class RequestPathConfig {
    /**
     * This is read once at class initialization, so the property must be set before any field here
     * is first touched, or the default base ends up in every URL. It is used as a raw prefix, so a
     * base ending in "/" would give a double slash before "/chronic-disease".
     */
    private static String HTTPURL = System.getProperty("shejiao.server", "http://203.0.113.10");
    //正则表达式
    public static final String password1= "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{8,}$";

    //获取标签
    public static String LABELPAGELIST=HTTPURL+"/chronic-disease/patient/label/pageList";

    //短信
    public static String SENDSMS=HTTPURL+"/chronic-disease/common/sms/sendSms";
    //验证短信
    public static String CHECKSMS=HTTPURL+"/chronic-disease/common/sms/checkSms";
    //更改手机号
    public static String CHANGEPHONE=HTTPURL+"/chronic-disease/patient/changePhone";
    //登录
    public static String LOGIN=HTTPURL+"/chronic-disease/patient/login";
    //注册
    public static String REGISTER=HTTPURL+"/chronic-disease/patient/register";
    //修改密码
    public static String RETRIEVEPASSWORD=HTTPURL+"/chronic-disease/patient/retrievePassword";

    //查询地址
    public static String FINDALL=HTTPURL+"/chronic-disease/patient/district/findAll";

    //查询积分
    public static String RECORDPAGELIST=HTTPURL+"/chronic-disease/patient/integral/record/pageList";

    //视频的接口
    //播放视频 根据id 返回信息
    public static String TEACHINGFINDBYID=HTTPURL+"/chronic-disease/patient/video/teaching/findById";
    //获取視頻列表
    public static String TEACHINGPAGELIST=HTTPURL+"/chronic-disease/patient/video/teaching/pageList";

    //查询幻灯片的接口
    public static String CHARTLIST=HTTPURL+"/chronic-disease/patient/rotation/chart/list";

    //签到提醒接口
    public static String SIGNREMINDER=HTTPURL+"/chronic-disease/patient/member/info/SignReminder";

    //个人信息的接口
    //我的信息显示
    public static String FINDPATIENTINFO=HTTPURL+"/chronic-disease/patient/member/info/findPatientInfo";
    //查询签到信息
    public static String FINDSIGNVIEW=HTTPURL+"/chronic-disease/patient/member/info/findSignView";
    //判断是否 填写信息
    public static String ISPERFECT=HTTPURL+"/chronic-disease/patient/member/info/isPerfect";
    //我的医生 的信息
    public static String MYDOCTOR=HTTPURL+"/chronic-disease/patient/member/info/myDoctor";
    //修改个人信息
    public static String PERFECT=HTTPURL+"/chronic-disease/patient/member/info/perfect";

    //签到
    public static String SIGN=HTTPURL+"/chronic-disease/patient/member/info/sign";
    //添加诊疗记录
    public static String RECORDADD=HTTPURL+"/chronic-disease/patient/treatment/record/add";
    //删除 诊疗
    public static String RECORDDELETEBYID=HTTPURL+"/chronic-disease/patient/treatment/record/deleteById";
    //查询单个诊疗记录
    public static String RECORDFINDBYID=HTTPURL+"/chronic-disease/patient/treatment/record/findById";
    //修改诊疗记录
    public static String RECORDUPDATE=HTTPURL+"/chronic-disease/patient/treatment/record/update";

    //查询诊疗记录的列表
    public static String FINDBYMEMBERID=HTTPURL+"/chronic-disease/patient/treatment/record/findByMemberId";

    //视频的播放的接口
    public static String VIDEOFINDBYID=HTTPURL+"/chronic-disease/patient/treatment/video/findById";
    //视频的列表
    public static String VIDEOLISTALL=HTTPURL+"/chronic-disease/patient/treatment/video/listAll";
    //领取视频
    public static String VIDEORECEIVE=HTTPURL+"/chronic-disease/patient/treatment/video/receive";

    //随访记录的接口
    //完成随访
    public static String FOLLOWCOMPLETE=HTTPURL+"/chronic-disease/patient/follow/complete";
    //随访记录的列表
    public static String FOLLOWPAGELIST=HTTPURL+"/chronic-disease/patient/follow/pageList";

    //血压记录的接口
    //添加血压
    public static String PRESSURERECORDADD=HTTPURL+"/chronic-disease/patient/blood/pressure/record/add";
    //查询是否录入
    public static String PRESSURERECORDFINDBLOODPRESSURETODAY=HTTPURL+"/chronic-disease/patient/blood/pressure/record/findBloodPressureToday";
    //趋势图
    public static String PRESSURERECORDFINDTRENDCHART=HTTPURL+"/chronic-disease/patient/blood/pressure/record/findTrendChart";
    //查询月份
    public static String PRESSURERECORDPAGELIST=HTTPURL+"/chronic-disease/patient/blood/pressure/record/listByMonth";
    //设置预警值
    public static String PRESSURERECORDSETTINGWARNING=HTTPURL+"/chronic-disease/patient/blood/pressure/record/settingWarning";

    //消息中心接口
    //查询详情
    public static String MESSAGEFINDBYID=HTTPURL+"/chronic-disease/patient/message/findById";
    //查询列表
    public static String MESSAGEPAGELIST=HTTPURL+"/chronic-disease/patient/message/pageList";
    //更改 为已读
    public static String MESSAGEREAD=HTTPURL+"/chronic-disease/patient/message/read";
    //查询未读数量
    public static String MESSAGEUNREADCOUNT=HTTPURL+"/chronic-disease/patient/message/unreadCount";
    //经验接口
    //添加经验值
    public static String EXPERIENCEADD=HTTPURL+"/chronic-disease/patient/experience/add";
    //删除经验值
    public static String EXPERIENCEDELETEBYID=HTTPURL+"/chronic-disease/patient/experience/deleteById";
    //查询单个经验值
    public static String EXPERIENCEFINDBYID=HTTPURL+"/chronic-disease/patient/experience/findById";
    //经验值列表
    public static String EXPERIENCEPAGELIST=HTTPURL+"/chronic-disease/patient/experience/pageList";
    //置顶
    public static String EXPERIENCEUPDATETOP=HTTPURL+"/chronic-disease/patient/experience/updateTop";
    //好友
    //申请好友
    public static String FRIENDAPPLY=HTTPURL+"/chronic-disease/patient/friend/apply";
    //判断是否是好友
    public static String FRIENDISFRIEND=HTTPURL+"/chronic-disease/patient/friend/isFriend";
    //查询，咨询
    public static String CONSULTINGFINDBYID=HTTPURL+"/chronic-disease/patient/consulting/findById";
    //点赞
    public static String CONSULTINGLIKES=HTTPURL+"/chronic-disease/patient/consulting/likes";
    //健康频道
    public static String CONSULTINGLIST=HTTPURL+"/chronic-disease/patient/consulting/list";
    //查询发现中的 列表
    public static String CONSULTINGPAGELIST=HTTPURL+"/chronic-disease/patient/consulting/pageList";
    //发现中详情页增加收听数
    public static String  CONSULTINGVIEWS=HTTPURL+"/chronic-disease/patient/consulting/views";

    //发现的接口
    //查询详情
    public static String DISCOVERFINDBYID=HTTPURL+"/chronic-disease/patient/discover/findById";
    //查询列表
    public static String DISCOVERPAGELIST=HTTPURL+"/chronic-disease/patient/discover/pageList";
    //增加浏览数
    public static String DISCOVERVIEWS=HTTPURL+"/chronic-disease/patient/discover/views";

    //查询医生详情
    public static String DOCTORFINDBYID=HTTPURL+"/chronic-disease/patient/doctor/findById";
    //查询科室
    public static String DOCTORGETDEPARTMENT=HTTPURL+"/chronic-disease/patient/doctor/getDepartment";
    //查询医院
    public static String DOCTORGETHOSPITAL=HTTPURL+"/chronic-disease/patient/doctor/getHospital";
    //查询医生列表
    public static String DOCTORPAGELIST=HTTPURL+"/chronic-disease/patient/doctor/pageList";
    //文件上传接口
    public static String SYSFILESUPLOAD=HTTPURL+"/chronic-disease/sysFiles/upload";






    /**
     * Unlike most entries, this path sits under the manager segment rather than the patient one,
     * but it uses the same base address.
     */
    public static String GETMANAGERLIST=HTTPURL+"/chronic-disease/manager/treatment/record/getManagerList";








   public  static String GETCHATTOKEN=HTTPURL+"/chronic-disease/patient/member/info/getChatToken";


    //问卷调查页面
    public static String ADDDOCTOER = HTTPURL + "/chronic-disease/page/questionnaire?id=1&type=2"  ;
    /**
     * This ends with "id=", so callers must append the identifier themselves; for example,
     * QUESTIONNAIRE + 5 gives ".../page/questionnaire?id=5", and nothing here URL-encodes the
     * appended value. The entry just above already carries id=1 and type=2 and is complete as it
     * stands.
     */
    public static String QUESTIONNAIRE = HTTPURL +"/chronic-disease/page/questionnaire?id=";
    /**
     * This has the same open-ended "id=" form as QUESTIONNAIRE but points at a different page
     * path, so the id must be appended before use.
     */
    public static String DOCXXIANAGQING = HTTPURL + "/chronic-disease/page/questionnaireDoctorDisplay?id=";

}
