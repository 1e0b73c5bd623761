/*
 * Builds the server endpoint strings for the SDK from the base addresses inherited from
 * ServerUrls. All fields are evaluated once, when the class is initialized, in textual order:
 * first the three prefixes, then the final endpoints built on them. Because the finals capture the
 * base values at that moment, ServerUrls.setBaseUrls has to run before anything touches this
 * class; a later base change reaches neither the prefixes nor the endpoints. Entries containing %s
 * are templates for String.format.
 */
package com.bririrex.app.sdk.bz.usermgr;

/**
 * Extending ServerUrls lets httpBaseUrl and httpsBaseUrl be used unqualified, and initializing
 * this class first initializes ServerUrls, so its defaults exist before the prefixes below read
 * them.
 */
public class ApiEndpoints extends ServerUrls{

    /**
     * The three prefixes are public and not final, so they can be reassigned, but that changes
     * only these fields; the endpoints below already hold strings built from the old values.
     */
    public static String       resUrl            = httpBaseUrl + "/res/";                                                //资源服务器
    public static String       apiUrl            = httpBaseUrl + "/api/v1/";                                             //api服务器
    /**
     * secureApiUrl differs from apiUrl only in using the https base, both ending in /api/v1/.
     */
    public static String       secureApiUrl      = httpsBaseUrl + "/api/v1/";                                            //安全api服务器
    
    /**
     * pointsUrl and the two ranking templates below it use the https prefix.
     */
    public static final String pointsUrl         = secureApiUrl + "point/points";                                              //用户积分
    /**
     * The qualified ApiEndpoints.secureApiUrl escapes the compiler's forward-reference check, so
     * moved above secureApiUrl's declaration this line would still compile but build
     * "nullpoint/top/total/%s"; keep the order.
     */
    public static final String pointTopTotalUrl    = ApiEndpoints.secureApiUrl + "point/top/total/%s";                 //获取集星排行  
    public static final String pointTopCurWeekUrl  = ApiEndpoints.secureApiUrl + "point/top/curweek/%s";                 //获取本周积分榜  
    
    
    /**
     * logoutUrl sits directly under the http base, outside /api/v1/.
     */
    public static final String logoutUrl         = httpBaseUrl + "/logout";                                              //登出                         
    /**
     * The feedback endpoints spell out /api/v1/ on httpBaseUrl rather than building on apiUrl; the
     * text comes out the same, but a change to apiUrl's path would not carry over to them.
     */
    public static final String feedbackAllUrl         = httpBaseUrl + "/api/v1/feedback/all";                                                       
    public static final String feedbackNewMsgUrl         = httpBaseUrl + "/api/v1/feedback/msg/new";                                                       
    /**
     * One placeholder: String.format(feedbackByIdUrl, 42) gives the http base followed by
     * /api/v1/feedback/42.
     */
    public static final String feedbackByIdUrl         = httpBaseUrl + "/api/v1/feedback/%s";    
    public static final String feedbackMsgUrl         = httpBaseUrl + "/api/v1/feedback/msg";
    public static final String feedbackMsgsUrl         = httpBaseUrl + "/api/v1/feedback/%s/msgs";    
   
    /**
     * Holds exactly the same string as feedbackMsgUrl.
     */
    public static final String feedbackMsgSubmitUrl      = httpBaseUrl + "/api/v1/feedback/msg";                  //提交消息
    
    /**
     * The endpoints from here to the secure section build on apiUrl and so use the http base.
     */
    public static final String configUrl         = apiUrl + "config/%s";                                                 //SDK配置服务
    public static final String resFragmentUrl        = apiUrl + "storage/res/fragment";                                 //上传资源片段
    public static final String resCategoryUrl           = apiUrl + "storage/res/category";                                 //资源分类
    public static final String resCategoryFragmentsUrl     = apiUrl + "storage/res/category/fragments";               //资源分类列表（根据分类ID获取相应分类的资源）
    public static final String resLocFragmentsUrl     = apiUrl + "storage/res/loc/fragments";                               //按位置获取资源片段
    
    public static final String shopsGpsUrl        = apiUrl + "oto/shops/gps";                                   //商家列表
    
    public static final String trafficGpsUrl     = apiUrl + "traffic/gps"; // 上传电子眼点
    
    public static final String resTopFragmentsUrl     = apiUrl + "storage/res/top/fragments";                                   //排行榜
    public static final String resHotFragmentsUrl     = apiUrl + "storage/res/hot/fragments";                                   //随便看看,无需分类
    public static final String resEnshrineFragmentsUrl     = apiUrl + "storage/res/enshrine/fragments";                                   //集锦精选
    /**
     * Each template with a single %s takes one argument, placed where the %s stands in the path.
     */
    public static final String resFragmentByIdUrl        = apiUrl + "storage/res/fragment/%s";                              //单个片段
    public static final String resFragmentExistUrl        = apiUrl + "storage/res/fragment/%s/exist";                                 //单个资源是否存在 
    public static final String resFragmentCountUrl        = apiUrl + "storage/res/fragment/count/%s";                         //获取或增加单个资源片段收藏量、分配量、浏览量、点赞量 
    public static final String resFragmentAddViewCountUrl        = apiUrl + "storage/res/fragment/addviewcount/%s";                         //增加单个资源片段浏览量 
    public static final String resFragmentCommentsUrl        = apiUrl + "storage/res/fragment/%s/comments";                   //根据视频id拿评论列表
    public static final String resCommentUrl        = apiUrl + "storage/res/comment";                                             //提交评论 /点赞
    public static final String resFragmentFavUrl        = apiUrl + "storage/res/fav/%s/fragment";                                //收藏资源
    public static final String resFavUrl        = apiUrl + "storage/res/resfav";   
    public static final String resFavByIdUrl         = apiUrl + "storage/res/resfav/%s";
    
    public static final String resEnshrineFragmentUrl        = apiUrl + "storage/res/enshrine/%s/fragment";                       //集锦收藏
    public static final String resEnshrineUrl        = apiUrl + "storage/res/enshrine";                                                       //新建集锦
    public static final String resEnshrineByIdUrl        = apiUrl + "storage/res/enshrine/%s";                                                       //集锦变更，如修改集锦名称
    
    public static final String resMsgFragUrl        = apiUrl + "storage/res/msg/resfrag";                                   //拿消息列表
    public static final String resMsgFragDelUrl        = apiUrl + "storage/res/msg/resfrag/del";                                   //删除消息
    public static final String resMsgFragCountUrl        = apiUrl + "storage/res/msg/resfrag/count";                         //获取消息数量
    public static final String resTravelInfoUrl         = apiUrl + "storage/res/stroy/travelinfo/%s";                    //上传或修改一段旅程的信息
    public static final String resTravelInfoLatestUrl      = apiUrl + "storage/res/stroy/travelinfo/lastest";                  //获取最新创建的行程信息
    /**
     * The only template with two placeholders; String.format fills them in order, so the first
     * argument lands in the segment right after report/.
     */
    public static final String resFragmentReportUrl         = apiUrl + "storage/res/fragment/report/%s/%s";                    //举报片段
    
    /**
     * One placeholder, filled with the event id by String.format before the request is made.
     */
    public static final String trafficEventUrl         = apiUrl + "traffic/evt/%s";                                             //犯罪举证的地址 
    
    public static final String msgAllNewUrl           = apiUrl + "msg/all/new";  
    
    /**
     * msgUrl ends with a slash and has no placeholder, so anything appended goes directly after
     * msg/.
     */
    public static final String msgUrl        = apiUrl + "msg/";                          //获取系统消息
        
    /**
     * uploadLogUrl sits under /upload on the http base, outside /api/v1/.
     */
    public static final String uploadLogUrl              = httpBaseUrl + "/upload/log/single";                         //上传单个日志文件     
    public static final String locationGeoUrl         = apiUrl + "location/geo";                                      //根据位置获取详细信息
    
    public static final String uuidFreeUrl         = apiUrl + "tool/uuid/free";                                      //获取无意义的id号
    public static final String subtitlesListUrl         = apiUrl + "subtitles/list";                                      //字幕列表

     
    //---------------------------------------------------------------需加密的URL内部定义, 请注意http是不安全通道, https是安全通道
   
    
    public static final String accountLoginUrl         = secureApiUrl + "account/login";                               //用户登录
    /**
     * Account, feedback, storage-token and terminal endpoints from here build on secureApiUrl and
     * so use https.
     */
    public static final String accountUserUrl         = secureApiUrl + "account/user";                                    //注册
    public static final String accountRegistEmailUrl         = secureApiUrl + "account/regist/email";                                                       
    /**
     * The https feedback root; the other feedback endpoints above use the http base.
     */
    public static final String feedbackApiUrl         = secureApiUrl + "feedback"; 
    public static final String accountUserByIdUrl        = secureApiUrl + "account/user/%s";                              //根据用户id修改用户信息
    public static final String accountVcodeUrl        = secureApiUrl + "account/vcode/%s";                              //发送重置验证码
    public static final String accountResetUrl        = secureApiUrl + "account/reset";                                     //根据验证码重置密码    
    public static final String accountResetEmailUrl         = secureApiUrl + "account/reset/email";
    
    /**
     * Both upload-token endpoints use the https prefix and take no placeholder.
     */
    public static final String qiniuUploadTokenUrl         = secureApiUrl + "storage/qiniuuptoken";                                                //获取七牛的上传token UpToken    
    public static final String qqUploadTokenUrl         = secureApiUrl + "storage/qquptoken";                                                //获取QQ的上传token UpToken        
    
    /**
     * termClientUrl and termDevUrl each take one %s argument.
     */
    public static final String termClientUrl        = secureApiUrl + "termclient/%s";                                                       //注册终端
    public static final String termDevUrl        = secureApiUrl + "termdev/%s";                                                       //终端设备
    /**
     * Built on apiUrl, so unlike the entries around it this one uses the http base.
     */
    public static final String trafficAddrUrl = apiUrl + "traffic/addr"; //生成地址

    
}
