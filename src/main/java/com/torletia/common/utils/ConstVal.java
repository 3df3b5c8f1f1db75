/*
 * Holds the server endpoint URLs, each built by appending a path to one shared host. It also holds
 * the tag keys, the message type names, a photo folder suffix and the page size used by other
 * classes.
 */
package com.torletia.common.utils;

/**
 * desc   : 全局常量
 */
public class ConstVal {

    /**
     * Taken from the system property torletia.server when that property is set, otherwise from the
     * built-in default. It is read once when the class loads, so later changes to the property do
     * not reach the URLs.
     */
    private static final String HOST = System.getProperty("torletia.server", "https://api.service.example");


    /**
     * These URL fields are public and not final, so any code can reassign them at run time.
     */
    public static String payStatus = HOST + "/api/fy/order/detail";
    public static String commentList = HOST + "/api/fy/comment/list";
    public static String accountInfo = HOST + "/api/fy/member/center";
    public static String prePayDetail = HOST + "/api/fy/order/pre";
    public static String isUnsign = HOST + "/api/fy/order/isUnsign";
    //    检查是否能退款
    public static String isRefund = HOST + "/api/fy/order/isRefund";
    //    会员退款
    public static String refund = HOST + "/api/fy/order/refund";
    //    会员退订
    public static String unsign = HOST + "/api/fy/order/unsign";
    //    发起支付
    public static String pay = HOST + "/api/fy/order/pay";
    //    APP获取版本
    public static String appUpdate = HOST + "/api/fy/app/version";
    //    修改手机号
    public static String bindMobile=HOST + "/api/fy/member/bindMobile";

    public static String agreement = HOST + "/api/fy/cms/rechtext/detail";

    public static String transCallback = HOST + "/api/fy/data/callback";
    //账号注销
    public static String accountDelete = HOST + "/api/fy/member/logoff";
    /**
     * 翻译
     */
    public static final String TagLangFrom= "langFrom" ;
    public static final String TagLangEnd= "langEnd" ;
    public static final String MsgTypeTxt= "txt" ;
    public static final String MsgTypeImage= "img" ;
    public static final String MsgTypeVoice= "voice" ;

    public static final String TagFilePath= "filePath" ;


    /**
     * Begins with a slash, so it is meant to be appended directly to a base directory path.
     */
    public static final String  TakePhotoPicSave= "/transImg";


    public static String login=HOST + "/api/fy/member/loginByDeviceCode";
    public static String sendValidCode=HOST + "/api/fy/member/sendValidCode";

    public static final int PageSize = 15   ;

}
