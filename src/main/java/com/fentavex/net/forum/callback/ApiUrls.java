/*
 * Builds the full request URL of each server endpoint the forum client calls, as string fields
 * fixed when the class is initialized. A root is formed once from the base URL that PreferenceUtil
 * holds plus the v3_3/ version segment. Each of the other fields, except the upload image address,
 * appends a controller/action path to that root, so they all share one prefix. The upload image
 * address is read from a string resource instead and does not follow the base URL. Callers read
 * the fields directly; the class has no methods and no state beyond these values.
 */
package com.fentavex.net.forum.callback;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.PreferenceUtil;

/**
 * None of these fields is a compile-time constant, because apiRoot comes from a method call, so
 * other classes read them at run time rather than inlining them. The first read of any field
 * initializes the class, which calls PreferenceUtil.getInstance().getBaseUrl() and
 * AppUtil.getString once; both must be able to answer by then. The values are fixed from that
 * point, so a base URL changed later is not seen by these fields in the same class loader. The
 * prefix is joined with no separator: a base URL of host with no trailing slash yields hostv3_3/.
 */
public class ApiUrls {
    /**
     * API接口根地址
     */
    public final static String apiRoot = PreferenceUtil.getInstance().getBaseUrl() + "v3_3/";

    /**
     * 图片上传地址
     */
    public final static String uploadImgUrl = AppUtil.getString(R.string.upload_img_url);

    /**
     * 获取上传 图片地址 token
     */
    public final static String uploadTokenUrl = apiRoot + "tool/get-upload-token";

    /**
     * 管理 侧
     */
    public final static String adminSide = apiRoot + "admin/side";

    /**
     * 管理 侧 回复
     */
    public final static String adminSideReply = apiRoot + "admin/side-reply";

    /**
     * 管理 主题
     */
    public final static String adminThread = apiRoot + "admin/thread";

    /**
     * 管理 主题 回复
     */
    public final static String adminThreadReply = apiRoot + "admin/thread-reply";

    /**
     * 看帖子详情
     */
    public final static String advanceViewThread = apiRoot + "wap/view-thread-advance";

    /**
     * 帐号登录
     */
    public static final String login = apiRoot + "user/login";

    //是否开启图形验证码
    public static final String allowOpenImageVerifyCode = apiRoot + "user/allow-open-image-verifycode";
    //获取验证码
    public static final String authCode = apiRoot + "user/authcode";
    //校验验证码
    public static final String checkVerifyCode = apiRoot + "user/check-verify-code";

    /**
     * 发送验证码
     */
    public static final String sendVerifyCode = apiRoot + "user/send-verify-code";

    /**
     * 账号注册
     */
    public final static String register = apiRoot + "user/register";

    /**
     * 检查注册用户名是否已用
     */
    public final static String checkUsername = apiRoot + "user/check-username";

    /**
     * 个人中心 我的收藏
     */
    public final static String myCollections = apiRoot + "user/my-collections";

    /**
     * 我的收藏取消收藏
     */
    public final static String deleteCollection = apiRoot + "user/delete-collection";
    /**
     * 用户状态
     */
    public final static String userStatus = apiRoot + "user/user-status";
    /**
     * 判断用户是否登录
     */
    public final static String isLogin = apiRoot + "user/is-login";

    /**
     * 绑定第三方平台
     */
    public final static String bindPlatformAccount = apiRoot + "user/bind-platform-account";

    /**
     * 返回APP启动广告页面的相关信息
     */
    public final static String startAd = apiRoot + "site/start-ad";

    /**
     * 相册
     */
    public final static String gallery = apiRoot + "user/gallery";

    /**
     * 关注、取消关注
     */
    public final static String follow = apiRoot + "user/follow";

    /**
     * 好友列表
     */
    public final static String friends = apiRoot + "user/friends";

    /**
     * 获取个人主题
     */
    public final static String myThreads = apiRoot + "user/my-threads";

    /**
     * 获取个人回复的帖子
     */
    public final static String userReplyThreads = apiRoot + "user/user-reply-threads";

    /**
     * 获取个人私信
     */
    public final static String messageList = apiRoot + "user/message-list";

    /**
     * 删除个人私信
     */
    public final static String deleteMessage = apiRoot + "user/delete-message";

    /**
     * 个人中心-我的回复（侧）
     */
    public final static String mySideReplies = apiRoot + "user/my-side-replies";

    /**
     * 个人中心-我的侧
     */
    public final static String mySides = apiRoot + "user/my-sides";

    /**
     * 用户列表
     */
    public final static String userList = apiRoot + "user/list";

    /**
     * 编辑个人信息
     */
    public final static String userEdit = apiRoot + "user/edit";

    /**
     * 个人资料修改判断
     */
    public final static String profileJudge = apiRoot + "user/profile-judge";

    /**
     * 修改绑定手机
     */
    public final static String changeMobile = apiRoot + "user/change-mobile";

    /**
     * 选择封面
     */
    public final static String selectCover = apiRoot + "user/select-cover";

    /**
     * 修改显示名称
     */
    public final static String changeShowName = apiRoot + "user/change-show-name";

    /**
     * 第三方登录
     */
    public final static String thirdLogin = apiRoot + "user/third-login";

    /**
     * Resolves to apiRoot + user/badman-list. Its sibling badman, further down, is the separate
     * path user/badman, so the list and the single action are two distinct URLs on the same
     * controller.
     */
    public final static String badmanList = apiRoot + "user/badman-list";

    /**
     * 金币等级
     */
    public final static String goldLevel = apiRoot + "user/gold-level";

    /**
     * Resolves to apiRoot + user/judge-new-gift. Like every apiRoot-based field, it takes whatever
     * base URL was stored when the class was first initialized.
     */
    public final static String judgeNewGift = apiRoot + "user/judge-new-gift";

    /**
     * 设置打赏文字
     */
    public final static String setRewardText = apiRoot + "user/set-reward-text";

    /**
     * 远程头像
     */
    public final static String remoteAvatar = apiRoot + "user/remote-avatar";

    /**
     * 交友资料
     */
    public final static String jiaoyouInfo = apiRoot + "user/jiaoyou-info";

    /**
     * 活动编辑
     */
    public final static String meetEdit = apiRoot + "meet/edit";

    /**
     * 检查关系
     */
    public final static String checkRelation = apiRoot + "message/check-relation";

    /**
     * 标签列表
     */
    public final static String tagList = apiRoot + "user/tag-list";

    /**
     * 设置个人标签
     */
    public final static String setTag = apiRoot + "user/set-tag";

    /**
     * 约会隐私设置
     */
    public final static String meetPrivacyStatus = apiRoot + "meet/privacy-status";

    /**
     * 聊天权限设置
     */
    public final static String chatPermissionsSet = apiRoot + "message/chat-permissions-set";

    /**
     * 约会隐私获取
     */
    public final static String meetPrivacyGet = apiRoot + "meet/privacy-get";

    /**
     * 隐私列表
     */
    public final static String privacyList = apiRoot + "user/privacy-list";

    /**
     * Resolves to apiRoot + user/home-page-privacy-set. The privacy list it sits beside is a
     * different path, user/privacy-list, and the meet privacy paths use the meet/ controller
     * instead.
     */
    public static final String homePagePrivacySet = apiRoot + "user/home-page-privacy-set";
    //是否加入约会
    public static final String isJoinMeet = apiRoot + "user/is-join-meet";

    /**
     * 活动编辑
     */
    public final static String meetEditSecond = apiRoot + "meet/edit";

    /**
     * ================================首页interface===============================
     */

    //首页-基础设置
    public final static String baseSetting = apiRoot + "home/base-setting";
    //首页-活动
    public final static String activities = apiRoot + "home/activities";
    //首页-推荐
    public final static String getRecommend = apiRoot + "home/get-recommend";
    //首页
    public final static String homeIndex = apiRoot + "home/index";
    //首页（同 homeIndex）
    public final static String homeIndexSecond = apiRoot + "home/index";



    /**
     * ===============================可爱的发现接口===============================
     */

    //发现页面接口
    public final static String discover = apiRoot + "site/discover";
    //发现页日志
    public final static String logDiscover = apiRoot + "log/discover";

    /**
     * Resolves to apiRoot + meet/stranger-liker-list. This field and myLikerList on the next line
     * share the meet/ controller and differ only in the first word of the action.
     */
    public final static String strangerLikerList = apiRoot + "meet/stranger-liker-list";
    /**
     * Resolves to apiRoot + meet/my-liker-list. With a stored base B, the full string is B +
     * v3_3/meet/my-liker-list.
     */
    public final static String myLikerList = apiRoot + "meet/my-liker-list";
    /**
     * Lives under the side/ controller as side/near-user-list, unlike nearList on the next line.
     * Despite the similar names, they are distinct server paths.
     */
    public final static String nearUserList = apiRoot + "side/near-user-list";
    /**
     * Resolves to apiRoot + user/near-list. It shares the user/ controller with getUserInfo on the
     * next line and with delLbsInfo at the end of this group.
     */
    public final static String nearList = apiRoot + "user/near-list";
    /**
     * Resolves to apiRoot + user/get-user-info. It is separate from userProfile (user/profile) and
     * userCenter (user/center), which are declared later as other actions on the same controller.
     */
    public final static String getUserInfo = apiRoot + "user/get-user-info";
    /**
     * Resolves to apiRoot + message/chat-permissions. The setting field chatPermissionsSet appends
     * -set to the same action name, giving message/chat-permissions-set.
     */
    public final static String chatPermissions = apiRoot + "message/chat-permissions";
    /**
     * Resolves to apiRoot + user/followers. This is a separate action from friends (user/friends)
     * and follow (user/follow), both declared earlier.
     */
    public final static String followers = apiRoot + "user/followers";
    /**
     * Resolves to apiRoot + user/badman, the single action paired with badmanList's
     * user/badman-list.
     */
    public final static String badman = apiRoot + "user/badman";
    /**
     * Resolves to apiRoot + site/welcome-to-qianfan. It sits on the site/ controller alongside
     * startAd (site/start-ad) and discover (site/discover).
     */
    public final static String welcome = apiRoot + "site/welcome-to-qianfan";
    /**
     * Resolves to apiRoot + message/message-list. The field on the next line adds a -del suffix to
     * the same action, and the gold and jiaoyou list pairs below repeat that pattern.
     */
    public final static String chatMessageList = apiRoot + "message/message-list";
    /**
     * Resolves to apiRoot + message/message-list-del. It is separate from deleteMessage, which
     * points at user/delete-message under the user/ controller.
     */
    public final static String chatMessageListDel = apiRoot + "message/message-list-del";
    /**
     * The path puts its words in the reverse order of the field name, giving message/list-gold
     * rather than gold-list.
     */
    public final static String goldMessageList = apiRoot + "message/list-gold";
    /**
     * Follows the -del pattern on the reversed action name, giving message/list-gold-del.
     */
    public final static String goldMessageListDel = apiRoot + "message/list-gold-del";
    /**
     * Resolves to apiRoot + message/jiaoyou-message-list. It is distinct from jiaoyouInfo, which
     * sits under user/ as user/jiaoyou-info.
     */
    public final static String jiaoyouMessageList = apiRoot + "message/jiaoyou-message-list";
    /**
     * Resolves to apiRoot + message/jiaoyou-message-list-del, the third list and delete pair built
     * with the -del suffix.
     */
    public final static String jiaoyouMessageListDel = apiRoot + "message/jiaoyou-message-list-del";
    /**
     * Resolves to apiRoot + message/alert-set-list. Its counterpart on the next line keeps the
     * alert-set- prefix and replaces list with change.
     */
    public final static String alertSetList = apiRoot + "message/alert-set-list";
    /**
     * Resolves to apiRoot + message/alert-set-change, which shares the alert-set- prefix with the
     * path above.
     */
    public final static String alertSetChange = apiRoot + "message/alert-set-change";
    /**
     * Sits under user/, not message/, even though it is grouped with the message paths here. The
     * full string is apiRoot + user/del-lbs-info.
     */
    public final static String delLbsInfo = apiRoot + "user/del-lbs-info";

    /**
     * ===============================侧接口===============================
     */

    public final static String sideTopic = apiRoot + "side/topic";
    /**
     * The only entry in this block outside side/. It uses the tag/ controller, giving
     * tag/hot-list.
     */
    public final static String tagHotList = apiRoot + "tag/hot-list";
    /**
     * Resolves to apiRoot + side/search-topic. postSearchTopic, further down, is a separate path:
     * side/post-search-topic.
     */
    public final static String searchTopic = apiRoot + "side/search-topic";
    /**
     * Resolves to apiRoot + side/new-topics, with topics in the plural. topicNewList below is a
     * different action, side/topic-new-list.
     */
    public final static String newTopics = apiRoot + "side/new-topics";
    /**
     * Resolves to apiRoot + side/recommend-ad. The meet/ block has a parallel field,
     * meetRecommendAd, at meet/recommend-ad.
     */
    public final static String sideRecommendAd = apiRoot + "side/recommend-ad";
    /**
     * Resolves to apiRoot + side/follow-side-list. followTopic, near the end of this block, uses
     * side/follow-topic instead.
     */
    public final static String followSideList = apiRoot + "side/follow-side-list";
    /**
     * Resolves to apiRoot + side/topics-rank, which keeps the plural topics like newTopics above.
     */
    public final static String topicsRank = apiRoot + "side/topics-rank";
    /**
     * Resolves to apiRoot + side/hot-user-list. It is distinct from userHotList, declared later,
     * which points at user/hot-list.
     */
    public final static String hotUserList = apiRoot + "side/hot-user-list";
    /**
     * Resolves to apiRoot + side/new-list. By naming it pairs with sideHotList (side/hot-list) two
     * lines below.
     */
    public final static String sideNewList = apiRoot + "side/new-list";
    /**
     * The field name drops the get- prefix that the path keeps, so the full string is apiRoot +
     * side/get-sides-by-position.
     */
    public final static String sidesByPosition = apiRoot + "side/get-sides-by-position";
    /**
     * Resolves to apiRoot + side/hot-list. tagHotList above is tag/hot-list, so the same action
     * name exists under two controllers.
     */
    public final static String sideHotList = apiRoot + "side/hot-list";
    /**
     * Resolves to apiRoot + side/topic-new-list, the topic-scoped form of sideNewList's
     * side/new-list.
     */
    public final static String topicNewList = apiRoot + "side/topic-new-list";
    /**
     * Resolves to apiRoot + side/topic-hot-list, the topic-scoped form of sideHotList's
     * side/hot-list.
     */
    public final static String topicHotList = apiRoot + "side/topic-hot-list";
    /**
     * Resolves to apiRoot + side/view. meetView uses the same action name under meet/, giving
     * meet/view.
     */
    public final static String sideView = apiRoot + "side/view";
    /**
     * Resolves to apiRoot + side/my-topics. The user/ controller has its own my- paths, such as
     * mySides at user/my-sides.
     */
    public final static String myTopics = apiRoot + "side/my-topics";
    /**
     * Resolves to apiRoot + side/reply. sideReplySecond, at the end of this block, is built from
     * the identical path.
     */
    public final static String sideReply = apiRoot + "side/reply";
    /**
     * Resolves to apiRoot + side/delete-reply. sideDeleteReplySecond below is built from the
     * identical path, so either field yields the same request URL.
     */
    public final static String sideDeleteReply = apiRoot + "side/delete-reply";
    /**
     * Resolves to apiRoot + side/create. The group/ controller has its own create action,
     * groupCreate, at group/create.
     */
    public final static String sideCreate = apiRoot + "side/create";
    /**
     * Resolves to apiRoot + side/like. likeUserList, below, extends the same action word into
     * side/like-user-list.
     */
    public final static String sideLike = apiRoot + "side/like";
    /**
     * Resolves to apiRoot + side/collect. It is separate from the forum collect paths collectForum
     * and collectThread under forum/.
     */
    public final static String sideCollect = apiRoot + "side/collect";
    /**
     * Resolves to apiRoot + side/topic-user-list. Its topic- prefix matches topicNewList and
     * topicHotList above.
     */
    public final static String topicUserList = apiRoot + "side/topic-user-list";
    /**
     * Resolves to apiRoot + side/like-user-list, which builds on the like action that sideLike
     * addresses alone.
     */
    public final static String likeUserList = apiRoot + "side/like-user-list";
    /**
     * Resolves to apiRoot + side/post-topic-list. Its search companion is postSearchTopic on the
     * next line.
     */
    public final static String postTopicList = apiRoot + "side/post-topic-list";
    /**
     * Resolves to apiRoot + side/post-search-topic. It is distinct from searchTopic's
     * side/search-topic, so the post- prefix selects a different server action.
     */
    public final static String postSearchTopic = apiRoot + "side/post-search-topic";
    /**
     * Resolves to apiRoot + side/delete. It is separate from sideDeleteReply, which targets
     * side/delete-reply.
     */
    public final static String sideDelete = apiRoot + "side/delete";
    /**
     * Resolves to apiRoot + side/follow-topic. The side list of follows is followSideList, at
     * side/follow-side-list.
     */
    public final static String followTopic = apiRoot + "side/follow-topic";
    /**
     * Equal in value to sideReply, apiRoot + side/reply. Each concatenation at class
     * initialization builds its own String object, so compare the two with equals, not ==.
     */
    public final static String sideReplySecond = apiRoot + "side/reply";
    /**
     * Equal in value to sideDeleteReply, apiRoot + side/delete-reply. The two are separately built
     * String objects, so an == check between them is false while equals is true.
     */
    public final static String sideDeleteReplySecond = apiRoot + "side/delete-reply";



    /**
     * ==============================“可爱的活动“活动模块接口===============================
     */

    //活动列表
    public final static String meetList = apiRoot + "meet/list";
    //活动推荐广告
    public final static String meetRecommendAd = apiRoot + "meet/recommend-ad";
    //打招呼列表
    public final static String hiList = apiRoot + "message/hi-list";
    //打招呼
    public final static String sayHi = apiRoot + "message/say-hi";
    //活动通知
    public final static String meetNotice = apiRoot + "meet/notice";
    //活动-查看单个活动
    public final static String meetView = apiRoot + "meet/view";
    //活动-再次查看
    public final static String meetViewAgain = apiRoot + "meet/view-again";
    //活动选择
    public final static String meetChoice = apiRoot + "meet/choice";


    /**
     * ================================可爱的论坛接口===============================
     */

    /**
     * 根据tid查看主题详细
     */
    public static final String viewThreadByTid = apiRoot + "wap/view-thread?tid=";

    /**
     * 论坛聚合接口
     * Forum
     */
    public final static String forumJuhe = apiRoot + "forum/juhe";

    /**
     * 热门主题
     */
    public static final String hotThreads = apiRoot + "forum/get-hot-threads";

    /**
     * 主题列表
     */
    public static final String forumThreads = apiRoot + "forum/get-threads";

    /**
     * 随机板块
     */
    public static final String randomForums = apiRoot + "forum/get-random-forums";

    /**
     * 收藏 板
     */
    public static final String collectForum = apiRoot + "forum/collect-forum";

    /**
     * 板块列表
     */
    public final static String forums = apiRoot + "forum/forums";
    /**
     * 板块主题 收藏状态
     * 板块主题 收藏
     */
    public final static String collectForumAlt = apiRoot + "forum/collect-forum";
    /**
     * 获取板块子板块
     */
    public final static String subforums = apiRoot + "forum/get-subforums";

    /**
     * 搜索板块
     */
    public final static String searchForum = apiRoot + "forum/search-forum";
    
    /**
     * 板块信息
     */
    public final static String forumInfo = apiRoot + "forum/forum-info";

    /**
     * 板块发布主题
     */
    public final static String postNewThread = apiRoot + "forum/post-new-thread";

    /**
     * 收藏主题
     */
    public static final String collectThread = apiRoot + "forum/collect-thread";

    /**
     * 论坛 点赞主题 取消
     */
    public static final String pingThread = apiRoot + "forum/ping-thread";

    /**
     * 论坛 回帖
     */
    public static final String replyThread = apiRoot + "forum/reply-thread";




    /**
     * ================================打赏接口===============================
     */

    /**
     * 打赏
     */
    public final static String reward = apiRoot + "reward/reward";

    /**
     * 打赏列表
     */
    public final static String rewardList = apiRoot + "reward/reward-list";

    /**
     * 打赏用户信息
     */
    public final static String rewardUserInfo = apiRoot + "reward/user-info";

    /**
     * 分享统计次数
     */
    public final static String shareSum = apiRoot + "site/share-sum";

    /**
     * 侧举报
     */
    public final static String sideReport = apiRoot + "site/side-report";

    /**
     * 板块举报
     */
    public final static String forumReport = apiRoot + "site/forum-report";

    /**
     * 举报私聊
     */
    public final static String msgReport = apiRoot + "site/msg-report";

    /**
     * 举报
     */
    public final static String report = apiRoot + "site/report";

    /**
     * 域名过滤
     */
    public final static String domainFilter = apiRoot + "site/domain-filter";

    /**
     * 是否新安装
     */
    public final static String isNewInstall = apiRoot + "site/is-new-install";

    /**
     * 渠道补充
     */
    public final static String fillChannel = apiRoot + "site/fill-channel";

    /**
     * 检查更新
     */
    public final static String update = apiRoot + "site/update";
    /**
     * 远程更新配置
     */
    public final static String updateRemote = apiRoot + "site/update-remote";


    /**
     * 广告日志
     */
    public final static String logAdvert = apiRoot + "log/advert";
    /**
     * bar 日志
     */
    public final static String logBar = apiRoot + "log/bar";

    /**
     * 入口日志
     */
    public final static String logEntrance = apiRoot + "log/entrance";

    /**
     * 支付宝APP统一下单
     */
    public final static String alipayUnifiedOrder = apiRoot + "alipay/unified-order";

    /**
     * 微信支付-APP统一下单
     */
    public final static String wxpayUnifiedOrder = apiRoot + "wxpay/unified-order";

    /**
     * 发送登录验证码
     */
    public static final String sendForLogin = apiRoot + "user/send-for-login";

    /**
     * 验证码登录
     */
    public static final String verifyCodeLogin = apiRoot + "user/verifycode-login";

    /**
     * 获取默认头像
     */
    public static final String defaultAvatar = apiRoot + "user/default-avatar";


    /**
     * ===============================钱包接口===========================================
     */

    //获取钱包账号信息
    public final static String walletAccount = apiRoot + "wallet/account";
    //获取账单列表
    public final static String walletBillList = apiRoot + "wallet/bill-list";

    /**
     *  我的打赏列表
     */
    public static final String rewardMyList = apiRoot + "reward/my-list";

    //获取某一条账单的概要或明细
    public final static String walletBillInfo = apiRoot + "wallet/bill-info";
    //获取我的地址列表
    public final static String addressList = apiRoot + "address/list";
    //删除地址
    public final static String addressDelete = apiRoot + "address/delete";
    //添加地址
    public final static String addressAdd = apiRoot + "address/add";
    //修改地址
    public final static String addressModify = apiRoot + "address/modify";
    //设置默认地址
    public final static String addressSetDefault = apiRoot + "address/set-default";
    //获取省信息
    public final static String getProvinces = apiRoot + "address/get-provinces";
    //获取市信息
    public final static String getCities = apiRoot + "address/get-cities";
    //获取区县信息
    public final static String getAreas = apiRoot + "address/get-areas";
    //发起提现申请
    public final static String cashApply = apiRoot + "wallet/cash-apply";
    //礼物列表
    public final static String walletGiftList = apiRoot + "wallet/gift-list";
    //获取提现首页
    public final static String cashIndex = apiRoot + "wallet/cash-index";

    /**
     * 获取板块
     */
    public static final String getForum = apiRoot + "forum/get-forum";

    /**
     * 获取订单支付的信息
     */
    public static final String getOrderForPay = apiRoot + "order/get-order-for-pay";
    /**
     * 判断订单支付的情况 (付款结果)
     */
    public static final String orderPayResult = apiRoot + "order/pay-result";
    /**
     * 购买金币
     */
    public final static String walletBuyGold = apiRoot + "wallet/buy-gold";
    /**
     * 充值
     */
    public final static String walletRecharge = apiRoot + "wallet/recharge";

    /**
     * 支付订单
     */
    public final static String orderPayOrder = apiRoot + "order/pay-order";

    //第三方
    public final static String walletThirdParty = apiRoot + "wallet/third-party";
    /**
     * 发送验证码到手机
     */
    public static final String sendMyVerifyCode = apiRoot + "user/send-my-verify-code";
    /**
     * 验证手机验证码
     */
    public static final String verifyMyPhoneCode = apiRoot + "user/verify-my-phone-code";
    /**
     * 第三方平台登录账号绑定
     */
    public static final String bindThirdPlatform = apiRoot + "user/bind-third-platform";
    /**
     * 修改密码
     */
    public static final String changePwd = apiRoot + "user/change-pwd";
    /**
     * 重置密码
     */
    public static final String resetPwd = apiRoot + "user/reset-pwd";
    /**
     * 找回交易密码
     */
    public static final String findPaymentKey = apiRoot + "wallet/find-payment-key";

    /**
     * 关闭订单
     */
    public static final String closeOrder = apiRoot + "order/close-order";

    /**
     * 创建订单
     */
    public static final String createOrder = apiRoot + "order/create-order";

    /**
     * 为 JS 创建订单
     */
    public static final String createForJs = apiRoot + "order/create-for-js";

    /**
     * 城市天气详情
     */
    public static final String cityWeatherDetail = apiRoot + "tool/city-weather-detail";

    /**
     * 更多天气
     */
    public static final String cityWeatherMore = apiRoot + "tool/city-weather-more";

    /**
     * 更多城市
     */
    public static final String cityMore = apiRoot + "tool/city-more";

    /**
     * 打赏列表
     */
    public static final String rewardListSecond = apiRoot + "reward/reward-list";

    /**
     * 天气
     */
    public static final String weather = apiRoot + "tool/weather";

    /**
     * 首页论坛 Tab
     */
    public static final String homeForumTab = apiRoot + "home/forumtab";

    /**
     * 热点帖子 Tab
     */
    public static final String homeHotThreadTab = apiRoot + "home/hotthreadtab";

    /**
     * 获取首页 Tab 信息
     */
    public static final String homeGetTabs = apiRoot + "home/get-tabs";
    // 获取 Tab 数据
    public static final String homeTabData = apiRoot + "home/tab-data";
    //专题详情
    public static final String subjectIndex = apiRoot + "subject/index";
    //板块推荐结果
    public static final String forumRecommendResult = apiRoot + "forum/recommend-result";
    //删除我的主题
    public static final String deleteMyThread = apiRoot + "forum/delete-my-thread";

    /**
     * 获取国际手机区号
     */
    public static final String nationalMobile = apiRoot + "user/national-mobile";
    /**
     * 找回密码
     */
    public static final String findPwd = apiRoot + "user/find-pwd";


    /**
     *==============================聊天通讯录==========================================
     */



     //获取通讯录
    public static final String contacts = apiRoot + "user/contacts";
    //设置备注
    public static final String memo = apiRoot + "user/memo";
    //获取群组信息
    public static final String groupInfo = apiRoot + "group/info";
    //创建群组接口
    public static final String groupCreate = apiRoot + "group/create";
    //创建群限制判断
    public static final String groupCanCreate = apiRoot + "group/can-create";
    //修改群
    public static final String groupModify = apiRoot + "group/modify";
    //修改群公告
    public static final String groupModifyNotice = apiRoot + "group/modify-notice";
    //群成员列表
    public static final String groupUserList = apiRoot + "group/group-user-list";
    //群组搜索用户
    public static final String groupSearchUser = apiRoot + "group/search-user";
    //关注用户列表
    public static final String groupFollowUserList = apiRoot + "group/follow-user-list";
    //我的群组
    public static final String myGroup = apiRoot + "group/my-group";
    //我的所有群组
    public static final String myAllGroup = apiRoot + "group/my-all-group";
    //群组列表
    public static final String groupList = apiRoot + "group/list";
    //建群信息
    public static final String groupCreateInfo = apiRoot + "group/create-info";
    //群组解散
    public static final String groupClose = apiRoot + "group/close";
    //群成员退出
    public static final String groupQuit = apiRoot + "group/quit";
    //重新创建群
    public static final String groupCreateAgain = apiRoot + "group/create-again";
    //邀请用户入群
    public static final String groupInviteUser = apiRoot + "group/invite-user";
    //移除群成员
    public static final String groupDelUser = apiRoot + "group/del-user";
    //修改群搜索设置
    public static final String groupChangeSearch = apiRoot + "group/change-search";
    //@时的群组成员用户列表
    public static final String groupAtUserList = apiRoot + "group/at-user-list";
    //是否禁言
    public static final String groupIsForbid = apiRoot + "group/is-forbid";
    //搜索群聊接口
    public static final String groupSearch = apiRoot + "group/search";
    //获取群公告
    public static final String groupNotice = apiRoot + "group/group-notice";

    /**
     * =====================================群申请入群=========================================
     */
    //申请入群信息
    public static final String groupApplyInfo = apiRoot + "group/apply-info";
    //是否可以入群
    public static final String groupCanAdd = apiRoot + "group/can-add";
    //申请入群
    public static final String groupApplyAdd = apiRoot + "group/apply-add";
    //入群审核
    public static final String groupApplyVerify = apiRoot + "group/apply-verify";
    //申请用群信息
    public static final String groupInfoForApply = apiRoot + "group/info-for-apply";

    /**
     * ======================================零钱接口============================================
     */
    //我的零钱
    public static final String userEnvelope = apiRoot + "evnelope/user-evnelope";
    //确认领取
    public static final String envelopeConfirmReceive = apiRoot + "evnelope/confirm-receive";
    //零钱使用
    public static final String envelopeConsume = apiRoot + "evnelope/consume";

    /**
     * 侧首页
     */
    public final static String sideIndex = apiRoot + "side/index";

    //首页弹窗广告
    public static final String homeBoxAd = apiRoot + "home/box-ad";
    //卡片点击日志
    public static final String logCardItem = apiRoot + "log/card-item";



    /**
     * ===================================礼物接口===========================================
     */
    //******************用户个人中心礼物**********************************************************
    //个人详情
    public final static String userProfile = apiRoot + "user/profile";
    //个人详情里面收到的礼物
    public final static String mygiftReceive = apiRoot + "user/mygift-receive";
    //个人详情里面给对方发送礼物
    public final static String mygiftSend = apiRoot + "user/mygift-send";
    //热门用户列表
    public final static String userHotList = apiRoot + "user/hot-list";

    //******************广场礼物**********************************************************
    //广场礼物列表查看
    public final static String sideGiftList = apiRoot + "side/gift-list";

    //******************礼物赠送**********************************************************
    //兑换首页
    public final static String giftConvertIndex = apiRoot + "gift/convert-index";
    //兑换
    public final static String giftConvert = apiRoot + "gift/convert";
    //兑换记录列表
    public final static String giftconvertList = apiRoot + "gift/convert-list";
    //我的约会
    public final static String myMeet = apiRoot + "meet/my-meet";
    //取消喜欢
    public final static String meetDropLike = apiRoot + "meet/drop-like";
    //打开赠送礼物面板
    public final static String giftDialog = apiRoot + "gift/dialog";
    //赠送礼物
    public final static String giftSend = apiRoot + "gift/send";


    /**
     * 礼物红包
     */

    //礼物红包详情
    public final static String packageDetail = apiRoot + "package/detail";
    //创建礼物红包
    public final static String packageSend = apiRoot + "package/send";
    //单聊拆礼物红包
    public final static String packageRecv = apiRoot + "package/recv";
    //群聊打开红包
    public final static String packageOpen = apiRoot + "package/open";
    //用户的收送红包列表
    public final static String packageRecord = apiRoot + "package/record";

    /**
     * 环信注册接口
     */
    //注册环信
    public static final String registerEasemob = apiRoot + "user/register-easemob";
    /********************             邮箱接口         ****************************/
    //发送邮箱验证码
    public static final String sendEmailCode = apiRoot + "user/send-email-code";
    //修改邮箱
    public static final String changeEmail = apiRoot + "user/change-email";
    //发送邮箱验证码
    public static final String sendMyEmailCode = apiRoot + "user/send-my-email-code";
    //验证邮箱验证码
    public static final String verifyMyEmailCode = apiRoot + "user/verify-my-email-code";
    //板块首页
    public static final String forumIndex = apiRoot + "forum/get-forum-index";
    //聊天隐私检测
    public static final String chatPrivacyCheck = apiRoot + "message/chat-privacy-check";
    //通过邮箱找回密码
    public static final String findPwdByEmail = apiRoot + "user/find-pwd-by-email";
    //通过邮箱找回交易密码
    public static final String findPaymentKeyByEmail = apiRoot + "wallet/find-payment-key-by-email";
    //个人中心
    public static final String userCenter = apiRoot + "user/center";
}
