/*
 * Builds the server endpoint URLs. Three base addresses are read from the system properties
 * talritix.api, talritix.web and talritix.image, with a fixed fallback for each; every other field
 * is one of the first two bases plus a fixed path. Static fields are set in the order they are
 * written, so the derived fields read the bases after those are set. The fields are not final, so
 * changing TALRITIX after the class loads does not change URLs already built from it.
 */
package com.talritix.http;

public class UrlConstont {
    /**
     * Read once when the class loads, so the property must be set before any field of this class
     * is first used. This base has no trailing slash, so every path added to it starts with "/".
     */
    public static String TALRITIX = System.getProperty("talritix.api", "http://203.0.113.23/api");//服务器
    public static String TALRITIX_IMAGE=System.getProperty("talritix.image", "http://203.0.113.23:8080/");
    /**
     * This base ends with "/", so the static pages below add their paths without a leading slash.
     */
    public static String TALRITIX_IMAGE1=System.getProperty("talritix.web", "http://203.0.113.23/");
    public static String TALRITIX_LOGIN = TALRITIX + "/demander/login";//登陆接口
    public static String TALRITIX_LOGOUT = TALRITIX + "/demander/logout";//退出登录接口
    public static String TALRITIX_REGISTER = TALRITIX + "/demander/newregisterareacode";//用户注册接口
    public static String TALRITIX_FIND = TALRITIX + "/demander/newseek";//找人翻译
    public static String TALRITIX_FINDTRANS = TALRITIX + "/demander/obtain";//找人翻译通讯
    public static String TALRITIX_CANCEL = TALRITIX + "/demander/cancel";//取消订单
    public static String TALRITIX_SENDMAIL = TALRITIX + "/demander/verification";//验证码发送请求
    public static String TALRITIX_SENDVOICEMAIL = TALRITIX + "/demander/voiceCode";//语音验证码发送请求
    public static String TALRITIX_UPSENDMAIL = TALRITIX + "/demander/retrieve";//密码找回是验证码发送请求
    public static String TALRITIX_UPDATEPASSWORD = TALRITIX + "/demander/update_pw";//修改密码的请求
    public static String TALRITIX_BOUNDPHONE = TALRITIX + "/demander/binding_phone";//绑定手机号码
    public static String TALRITIX_ADVERT = TALRITIX + "/advertising/list";//广告图片获取
    public static String TALRITIX_COORDINATE = TALRITIX + "/demander/update_newcoordinate";//更新坐标
    public static String TALRITIX_CHECKUPDATE = TALRITIX + "/version/v";//检测更新接口
    public static String TALRITIX_CHECKACCOUNT = TALRITIX + "/demander/detail";//账号信息查看
    public static String TALRITIX_RECORDS = TALRITIX + "/demander/seekhelp_list";//获取记录
    public static String TALRITIX_COMMITADVICE = TALRITIX + "/communal/propose";//用户提交意见请求
    public static String TALRITIX_CALLDETAIL = TALRITIX + "/demander/call_detail";//用户单个记录详单获取请求
    public static String TALRITIX_RECHANGE = TALRITIX + "/demander/recharge";//账户充值请求
    public static String TALRITIX_ALIPAYURL = TALRITIX + "/demander/recharge_callback";//支付宝回调
    public static String TALRITIX_PROBLEM = TALRITIX_IMAGE1+"static/html/help.html";//常见问题请求
    public static String TALRITIX_CLAUSE = TALRITIX_IMAGE1+"static/html/clause.html";//翻译条款
    public static String TALRITIX_SEEK_ININT = TALRITIX + "/demander/seek_init";//翻译首页信息初始化获取余额和优惠活动
    public static String TALRITIX_BINDCID = TALRITIX + "/demander/binding_cid";//推送id绑定
    public static String TALRITIX_PREFERENTIAL = TALRITIX + "/demander/preferential";//获取账户优惠
    public static String TALRITIX_PROMOTIONS = TALRITIX + "/demander/promotions";//获取所有优惠
    public static String TALRITIX_UPIMAGE = TALRITIX + "/demander/seekhelp_upload";//翻译图片上传接口
    public static String TALRITIX_CHARTRANSLATE = TALRITIX + "/demander/translation_text";//聊天翻译接口
    public static String TALRITIX_GRADE = TALRITIX + "/demander/score";//评价
    public static String TALRITIX_STATUE = TALRITIX + "/demander/sys_state";//获取当前状态信息
    public static String TALRITIX_SEEKHELP = TALRITIX + "/demander/seekhelp_detail";//任务继续
    public static String TALRITIX_RECLIENT = TALRITIX + "/demander/registerClient";//注册聊天客户端
    public static String TALRITIX_SELECT = TALRITIX + "/demander/selectinterpreter";//选择译员
    public static String TALRITIX_UPSAN = TALRITIX + "/demander/updateinfo";//修改昵称和性别
    public static String TALRITIX_UPHEAD = TALRITIX + "/demander/update_photo";//修改头像
    /**
     * Interpreter-side endpoints share the same API base but use the "/interpreter" path instead
     * of "/demander".
     */
    public static String TALRITIX_OFFLINE = TALRITIX + "/interpreter/offlinefeed";//译员离线反馈
    public static String TALRITIX_SEND = TALRITIX + "/interpreter/sendNetwork";//推送请求
    public static String TALRITIX_FINDLIST = TALRITIX + "/demander/listseek";//找人翻译列表
    public static String TALRITIX_CITYLIST= TALRITIX + "/demander/getcitylist1";//获取用户所在城市译员数据请求
    public static String TALRITIX_YIYUAN = TALRITIX + "/interpreter/interpreterInfo";//查看译员个人信息
}
