/*
 * Maps system-log module ids to display texts and supplies the operation phrases that go with
 * them. SystemLogType holds eleven consecutive int ids, 5101 to 5111, each paired with a _TEXT
 * string. The static initializer copies those pairings into AOC_SYSTEM_LOGS once, when the class
 * is first initialized, so a caller can turn a stored id back into its text with a single get.
 * LogOperateContent groups fixed action phrases under the same module headings, so a log entry can
 * carry a module id from SystemLogType plus one of these phrases.
 */
package com.ralvalor.log.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志类
 */
public class AocLogType {

    /**
     * 系统日志类型
     */
    public final static Map<Integer, String> AOC_SYSTEM_LOGS = new HashMap<>();

    static {
        // Values repeat the _TEXT strings of SystemLogType, so a renamed type must be changed in
        // both places.
        AOC_SYSTEM_LOGS.put(SystemLogType.LOGIN, "登录登出");
        // Keys come from the interface constants, so each id from 5101 to 5111 maps to one text,
        // and Map.get on any other id returns null.
        AOC_SYSTEM_LOGS.put(SystemLogType.WIKI_MANAGEMENT, "文档资料管理");
        AOC_SYSTEM_LOGS.put(SystemLogType.APP_ASSESS, "应用评估");
        AOC_SYSTEM_LOGS.put(SystemLogType.RESOURCE_ASSESS, "资源评估");
        AOC_SYSTEM_LOGS.put(SystemLogType.TOPIC_MANAGEMENT, "主题管理");
        AOC_SYSTEM_LOGS.put(SystemLogType.COMMENT_MANAGEMENT, "评论管理");
        // The value is the full TOPIC_CLASSIFY_MANAGEMENT_TEXT string, not the shorter Javadoc
        // label on that constant, so a lookup for 5107 yields the longer text.
        AOC_SYSTEM_LOGS.put(SystemLogType.TOPIC_CLASSIFY_MANAGEMENT, "主题分类管理");
        AOC_SYSTEM_LOGS.put(SystemLogType.TOP_BANNER_CONFIG, "顶层内容配置");
        AOC_SYSTEM_LOGS.put(SystemLogType.DEVELOP_GUIDE_MANAGEMENT, "开发向导管理");
        AOC_SYSTEM_LOGS.put(SystemLogType.DEVELOPER_MANAGEMENT, "开发者管理");
        // Eleven puts cover every id declared in SystemLogType; an id added there needs a put here
        // too, or its lookup returns null.
        AOC_SYSTEM_LOGS.put(SystemLogType.PERSON_DATA, "个人资料");
    }

    /**
     * 系统日志类型id
     */
    public interface SystemLogType {
        /**
         * 登录登出
         */
        int LOGIN = 5101;
        /**
         * Interface fields are implicitly public static final, so these ids and texts are
         * compile-time constants that callers inline, and changing a value means recompiling the
         * code that uses it.
         */
        String LOGIN_TEXT = "登录登出";

        /**
         * 文档资料管理
         */
        int WIKI_MANAGEMENT = 5102;
        /**
         * Ids must stay distinct, because two constants sharing a number would make the later put
         * in the static block overwrite the earlier text.
         */
        String WIKI_MANAGEMENT_TEXT = "文档资料管理";

        /**
         * 应用评估
         */
        int APP_ASSESS = 5103;
        String APP_ASSESS_TEXT = "应用评估";

        /**
         * 资源评估
         */
        int RESOURCE_ASSESS = 5104;
        String RESOURCE_ASSESS_TEXT = "资源评估";

        /**
         * 主题管理
         */
        int TOPIC_MANAGEMENT = 5105;
        String TOPIC_MANAGEMENT_TEXT = "主题管理";

        /**
         * 评论管理
         */
        int COMMENT_MANAGEMENT = 5106;
        String COMMENT_MANAGEMENT_TEXT = "评论管理";

        /**
         * 主题分类
         */
        int TOPIC_CLASSIFY_MANAGEMENT = 5107;
        String TOPIC_CLASSIFY_MANAGEMENT_TEXT = "主题分类管理";

        /**
         * 顶层内容配置
         */
        int TOP_BANNER_CONFIG = 5108;
        String TOP_BANNER_CONFIG_TEXT = "顶层内容配置";

        /**
         * 开发向导管理
         */
        int DEVELOP_GUIDE_MANAGEMENT = 5109;
        String DEVELOP_GUIDE_MANAGEMENT_TEXT = "开发向导管理";

        /**
         * 开发者管理
         */
        int DEVELOPER_MANAGEMENT = 5110;
        String DEVELOPER_MANAGEMENT_TEXT = "开发者管理";

        /**
         * 个人资料
         */
        int PERSON_DATA = 5111;
        /**
         * 5111 is the highest id, which keeps the ids one contiguous block starting at 5101.
         */
        String PERSON_DATA_TEXT = "个人资料";

    }

    /**
     * 日志操作内容
     */
    public class LogOperateContent {
        /**
         * 登录登出
         */
        public final static String LOGIN_ON = "登录系统";
        public final static String LOGIN_OFF = "登出系统";

        /**
         * 文档资料管理
         */
        public final static String WIKI_CREATE = "创建文档";
        /**
         * LogOperateContent is an inner class, but every member is a static constant, so these are
         * read as AocLogType.LogOperateContent.NAME without any instance.
         */
        public final static String WIKI_EDIT = "修改文档";
        public final static String WIKI_DELETE = "删除文档";
        public final static String WIKI_LIST = "检索文档列表";
        public final static String WIKI_INFO = "查看文档详情";
        public final static String WIKI_AUDIT = "审核文档";
        /**
         * A phrase that joins two actions with a slash describes one toggle operation, and it is
         * logged with the same text whichever way the toggle goes.
         */
        public final static String WIKI_COLLECTION = "收藏文档/取消收藏文档";
        public final static String WIKI_HOT = "推荐热门/取消推荐热门";
        public final static String WIKI_COLLECTION_LIST = "查看文档收藏列表";

        /**
         * 应用评估
         */
        public final static String APP_COLLECTION_OFF = "查看应用总体评估数据";
        public final static String APP_ASSESS_INFO = "查看应用评估数据";
        public final static String APP_RANK_LIST = "检索应用排名列表";
        public final static String APP_ORGANIZATION_RANK_LIST = "查询应用所属机构排名列表";

        /**
         * 资源评估
         */
        public final static String RESOURCE_ASSESS = "查看资源总体评估数据";
        public final static String RESOURCE_RANK_LIST = "检索资源排名列表";

        /**
         * 主题管理
         */
        public final static String TOPIC_PUBLISH = "发布主题";
        public final static String TOPIC_EDIT = "修改主题";
        public final static String TOPIC_DELETE = "删除主题评论/删除主题评论回复/批量删除主题评论";
        public final static String TOPIC_TOP = "置顶主题/取消置顶主题";
        public final static String TOPIC_ESSENCE = "设为精华主题/取消精华主题";
        public final static String TOPIC_AUDIT = "审核主题";
        public final static String TOPIC_LIST = "检索主题列表";
        public final static String TOPIC_INFO = "查看主题详情";
        /**
         * This single phrase covers three actions: publishing a comment, replying to one, and
         * replying in batch.
         */
        public final static String TOPIC_COMMENT_PUBLISH = "发布主题评论/回复主题评论/批量回复主题评论";
        public final static String TOPIC_COMMENT_LIST = "查询评论列表";
        public final static String TOPIC_REPLY_LIST = "查询回复列表";

        /**
         * 主题分类
         */
        public final static String TOPIC_CLASSIFY_CREATE = "创建主题分类";
        public final static String TOPIC_CLASSIFY_EDIT = "修改主题分类";
        public final static String TOPIC_CLASSIFY_DELETE = "删除主题分类";
        public final static String TOPIC_CLASSIFY_LIST = "查询主题分类列表";

        /**
         * 顶层内容配置
         */
        public final static String BANNER_ADD = "添加宣传图";
        public final static String BANNER_EDIT = "修改宣传图";
        public final static String BANNER_DELETE = "删除宣传图";
        public final static String BANNER_LIST = "查询宣传图列表";

        /**
         * 开发向导管理
         */
        public final static String GUIDE_CREATE = "创建开发向导";
        public final static String GUIDE_EDIT = "修改开发向导";
        public final static String GUIDE_DELETE = "删除开发向导";
        public final static String GUIDE_LIST = "查询开发向导列表";
        public final static String GUIDE_INFO = "查看开发向导详情";

        /**
         * 开发者管理
         */
        public final static String DEVELOPER_REGISTER = "注册开发者";
        public final static String DEVELOPER_AUDIT = "审核开发者";
        /**
         * Stopping and resuming a developer share this one phrase, as with the other slash-joined
         * toggles.
         */
        public final static String DEVELOPER_STOP_ON = "停用开发者/取消停用开发者";
        public final static String DEVELOPER_LIST = "检索开发者列表";
        public final static String DEVELOPER_INFO = "查看开发者信息";

        /**
         * 个人资料
         */
        public final static String PERSON_INFO= "查看个人资料";
    }

}
