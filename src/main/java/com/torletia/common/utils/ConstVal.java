package com.torletia.common.utils;

/**
 * desc   : 全局常量
 */
public class ConstVal {



    public static String payStatus = "https://api.service.example/api/fy/order/detail";
    public static String commentList = "https://api.service.example/api/fy/comment/list";
    public static String accountInfo = "https://api.service.example/api/fy/member/center";
    public static String prePayDetail = "https://api.service.example/api/fy/order/pre";
    public static String isUnsign = "https://api.service.example/api/fy/order/isUnsign";
    //    检查是否能退款
    public static String isRefund = "https://api.service.example/api/fy/order/isRefund";
    //    会员退款
    public static String refund = "https://api.service.example/api/fy/order/refund";
    //    会员退订
    public static String unsign = "https://api.service.example/api/fy/order/unsign";
    //    发起支付
    public static String pay = "https://api.service.example/api/fy/order/pay";
    //    APP获取版本
    public static String appUpdate = "https://api.service.example/api/fy/app/version";
    //    修改手机号
    public static String bindMobile="https://api.service.example/api/fy/member/bindMobile";

    public static String agreement = "https://api.service.example/api/fy/cms/rechtext/detail";

    public static String transCallback = "https://api.service.example/api/fy/data/callback";
    //账号注销
    public static String accountDelete = "https://api.service.example/api/fy/member/logoff";
    /**
     * 翻译
     */
    public static final String TagLangFrom= "langFrom" ;
    public static final String TagLangEnd= "langEnd" ;
    public static final String MsgTypeTxt= "txt" ;
    public static final String MsgTypeImage= "img" ;
    public static final String MsgTypeVoice= "voice" ;

    public static final String TagFilePath= "filePath" ;


    public static final String  TakePhotoPicSave= "/transImg";


    public static String login="https://api.service.example/api/fy/member/loginByDeviceCode";
    public static String sendValidCode="https://api.service.example/api/fy/member/sendValidCode";

    public static final int PageSize = 15   ;

}
