/*
 * Maps numeric operation-log codes to their Chinese category labels for two log sources, and
 * supplies a set of operation-description strings. Each source is a nested interface that pairs an
 * int code with a matching text constant: system codes fall in the 31xx range and Android client
 * codes in the 32xx range. A static initializer copies every code/label pair into one of two
 * lookup maps when the class is first initialized, so reading either map triggers that load.
 * Callers can then turn a stored code back into its label with a plain get. The
 * operation-description strings sit apart from both maps and are read directly as constants.
 */
package com.ralvalor.log.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Holder of constants and lookup tables only; nothing here is meant to be instantiated, and all
 * shared state is the two static maps.
 */
public class MamLogType {
    /**
     * Interface fields are implicitly public static final, so each code and label is a
     * compile-time constant that callers can use directly, for example in a switch.
     */
    public interface AndroidClientLogType {
        int LOGIN = 3201;
        /**
         * Each *_TEXT value is the label stored under its sibling int code in MAM_ANDROID_LOGS;
         * changing one without the other changes what lookups return.
         */
        String LOGIN_TEXT = "登录登出";
        int APP_DOWNLOAD = 3202;
        String APP_DOWNLOAD_TEXT = "应用下载";
        int APP_SHOW = 3204;
        String APP_SHOW_TEXT = "应用查看";
        /**
         * Codes are not contiguous: 3203 and 3207 have no constant, so a lookup of either in
         * MAM_ANDROID_LOGS returns null.
         */
        int APP_APPLY = 3205;
        String APP_APPLY_TEXT = "应用申请";
        int APP_COMMENT = 3206;
        String APP_COMMENT_TEXT = "应用评论";
        int APP_FEEDBACK = 3208;
        String APP_FEEDBACK_TEXT = "应用反馈";

    }
    /**
     * System codes run from 3101 to 3120 with 3104 and 3106 unused. They never overlap the Android
     * range, so the two maps can be told apart by code alone.
     */
    public interface SystemLogType {
        int LOGIN = 3101;
        /**
         * Same label text as the Android LOGIN, but under key 3101 rather than 3201; the label
         * alone does not identify the source.
         */
        String LOGIN_TEXT = "登录登出";
        int APP_REGISTER = 3102;
        String APP_REGISTER_TEXT = "应用注册";
        int APP_PUBLISH = 3103;
        String APP_PUBLISH_TEXT = "应用发布";
        int APP_OFFLINE = 3105;
        String APP_OFFLINE_TEXT = "应用上/下架";
        int APP_UPDATE = 3107;
        String APP_UPDATE_TEXT = "应用修改";
        int APP_APPROVE = 3108;
        String APP_APPROVE_TEXT = "应用审核";
        int APP_TOP = 3109;
        String APP_TOP_TEXT = "应用置顶";
        int APP_RECOMMEND= 3110;
        String APP_RECOMMEND_TEXT = "应用推荐";
        int APP_RESOURCE = 3111;
        String APP_RESOURCE_TEXT = "应用资源";
        int APP_SHOW = 3112;
        String APP_SHOW_TEXT = "应用查看";
        int APP_OUT = 3113;
        String APP_OUT_TEXT = "应用注销";
        int STATISTICAL_OVERVIEW = 3114;
        String STATISTICAL_OVERVIEW_TEXT = "统计总览";
        int STATISTICAL_ANALYSIS = 3115;
        String STATISTICAL_ANALYSIS_TEXT = "分发分析";
        int OPERATION_ANALYSIS = 3116;
        String OPERATION_ANALYSIS_TEXT = "运营分析";
        int APP_COMMENT_MANAGEMENT = 3117;
        String APP_COMMENT_MANAGEMENT_TEXT = "应用评论管理";
        int APP_FEEDBACK_MANAGEMENT = 3118;
        String APP_FEEDBACK_MANAGEMENT_TEXT = "应用反馈管理";
        int BUSINESS_CLASSIFY_MANAGEMENT = 3119;
        String BUSINESS_CLASSIFY_MANAGEMENT_TEXT = "业务领域分类管理";
        int RECOMMEND_HOT_WORK_MANAGEMENT = 3120;
        String RECOMMEND_HOT_WORK_MANAGEMENT_TEXT = "推荐热词管理";
    }

    /**
     * An inner class may hold static final String fields because they are compile-time constants,
     * so MamLogType.MamLogOperateContent.LOGIN_TERMINAL is read without any instance. None of
     * these strings are put into either map.
     */
    public class MamLogOperateContent {
        public static final String LOGIN_TERMINAL = "登录应用";
        public static final String APP_DOWNLOAD_TERMINAL="下载应用";
        /**
         * Same text as APP_LIST_SERVER; the constant name, not the string, tells terminal and
         * server actions apart.
         */
        public static final String APP_LIST_TERMINAL="检索应用列表";
        public static final String APP_DETAIL_TERMINAL="查看应用详情";
        public static final String APP_APPLY_TERMINAL="提交应用申请";
        public static final String APP_COMMENT_TERMINAL="评论应用";
        public static final String DELETE_COMMENT_TERMINAL="删除应用评论";
        public static final String REPLY_COMMENT_TERMINAL="回复应用评论";
        public static final String DELETE_REPLY_COMMENT_TERMINAL="删除应用评论回复";
        public static final String APP_FEEDBACK_TERMINAL="提交应用反馈";
        public static final String LOGIN_SERVER = "登录系统";
        public static final String  LOGOUT_SERVER="退出系统";
        public static final String APP_REGISTER_SERVER="注册应用";
        public static final String APP_PUBLISH_SERVER="发布应用";
        public static final String APP_APPLY_PUBLISH_SERVER="申请发布应用";
        public static final String APP_SHELVE_SERVER="上/下架应用";
        public static final String APP_APPLY_UNSHELVE_SERVER="申请下架应用";
        public static final String APP_EDIT_SERVER="修改应用";
        public static final String APP_AUDIT_SERVER="审核应用";
        public static final String APP_BACKOUT_AUDIT_SERVER="撤销审核应用";
        public static final String APP_AUDIT_RECORD_SERVER="查看应用审核记录";
        public static final String APP_UP_SERVER="置顶应用";
        public static final String APP_RECOMMEND_SERVER="推荐应用";
        public static final String APP_APPLY_RESOURCE_SERVER="应用申请资源";
        public static final String APP_RESOURCE_DETAIL_SERVER="查看资源详情";
        public static final String APP_RESOURCE_LIST_SERVER="检索资源列表";
        /**
         * Shares its text with APP_LIST_TERMINAL and APP_DETAIL_SERVER shares its text with
         * APP_DETAIL_TERMINAL, so a stored string cannot be mapped back to a single constant.
         */
        public static final String APP_LIST_SERVER="检索应用列表";
        public static final String APP_DETAIL_SERVER="查看应用详情";
        public static final String APP_DELETE_SERVER="注销应用";
        public static final String APP_STATICS_COUNT_SERVER="查看应用统计总数";
        public static final String APP_STATICS_TREND_SERVER="查看应用统计总数趋势";
        public static final String APP_STATICS_PROP_SERVER="查看应用统计总数分布";
        public static final String APP_STATICS_TOP10_SERVER="查看应用统计总数排名";
        public static final String APP_SCORE_SERVER="查看应用评分排名";
        public static final String APP_SCORE_LIST_SERVER="查看应用评分明细";
        public static final String APP_DOWNLOAD_SINGLE_SERVER="查看应用下载安装数";
        public static final String APP_DOWNLOAD_TREND_SINGLE_SERVER="查看应用下载安装数趋势";
        public static final String APP_DOWNLOAD_TOP10_SINGLE_SERVER="查看应用下载安装数版本排名";
        public static final String APP_DOWNLOAD_LIST_SINGLE_SERVER="查看应用下载安装数明细";
        public static final String APP_SCORE_SINGLE_SERVER="查看应用评分概览";
        /**
         * Identical text to APP_SCORE_LIST_SERVER; any reverse lookup by text would match both.
         */
        public static final String APP_SCORE_LIST_SINGLE_SERVER="查看应用评分明细";
        public static final String APP_COMMENT_LIST_SERVER="检索应用评论列表";
        public static final String APP_COMMENT_DETAIL_SERVER="查看应用评论内容";
        public static final String APP_COMMENT_DELETE_SERVER="删除应用评论内容";
        public static final String APP_REPLY_COMMENT_SERVER="回复应用评论内容";
        public static final String DELETE_REPLY_COMMENT_SERVER="删除应用回复内容";
        public static final String APP_FEEDBACK_LIST_SERVER="检索应用反馈列表";
        public static final String APP_FEEDBACK_DETAIL_SERVER="查看应用反馈内容";
        public static final String APP_FEEDBACK_DELETE_SERVER="删除应用反馈内容";
        public static final String APP_REPLY_FEEDBACK_SERVER="回复应用反馈内容";
        public static final String DELETE_REPLY_FEEDBACK_SERVER="删除应用反馈回复";
        public static final String APP_TYPE_ADD_SERVER="创建应用分类";
        public static final String APP_TYPE_EDIT_SERVER="修改应用分类";
        public static final String APP_TYPE_DELETE_SERVER="删除应用分类";
        public static final String APP_TYPE_LIST_SERVER="检索应用分类列表";
        public static final String APP_HOT_SERVER="推荐热词";
        public static final String APP_HOT_LIST_SERVER="检索应用标签";
    }
    /**
     * Keyed by the SystemLogType code and filled once during class initialization. get returns
     * null for codes not put below, such as 3104 or any 32xx code. HashMap iteration order does
     * not follow the put order here.
     */
    public static final Map<Integer,String> MAM_SYSTEM_LOGS=new HashMap<>();
    /**
     * Keyed by the AndroidClientLogType code. For example, get(3202) yields APP_DOWNLOAD_TEXT,
     * while get(3101) yields null because system codes live only in MAM_SYSTEM_LOGS.
     */
    public static final Map<Integer,String> MAM_ANDROID_LOGS=new HashMap<>();
    static {
        // All 18 system codes are distinct, so every put adds a new entry and the map ends with 18
        // keys. A new code added to SystemLogType must also be put here, or lookups for it return
        // null.
        MAM_SYSTEM_LOGS.put(SystemLogType.LOGIN,SystemLogType.LOGIN_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_REGISTER,SystemLogType.APP_REGISTER_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_PUBLISH,SystemLogType.APP_PUBLISH_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_OFFLINE,SystemLogType.APP_OFFLINE_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_UPDATE,SystemLogType.APP_UPDATE_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_APPROVE,SystemLogType.APP_APPROVE_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_TOP,SystemLogType.APP_TOP_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_RECOMMEND,SystemLogType.APP_RECOMMEND_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_RESOURCE,SystemLogType.APP_RESOURCE_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_SHOW,SystemLogType.APP_SHOW_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_OUT,SystemLogType.APP_OUT_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.STATISTICAL_OVERVIEW,SystemLogType.STATISTICAL_OVERVIEW_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.STATISTICAL_ANALYSIS,SystemLogType.STATISTICAL_ANALYSIS_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.OPERATION_ANALYSIS,SystemLogType.OPERATION_ANALYSIS_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_COMMENT_MANAGEMENT,SystemLogType.APP_COMMENT_MANAGEMENT_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.APP_FEEDBACK_MANAGEMENT,SystemLogType.APP_FEEDBACK_MANAGEMENT_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.BUSINESS_CLASSIFY_MANAGEMENT,SystemLogType.BUSINESS_CLASSIFY_MANAGEMENT_TEXT);
        MAM_SYSTEM_LOGS.put(SystemLogType.RECOMMEND_HOT_WORK_MANAGEMENT,SystemLogType.RECOMMEND_HOT_WORK_MANAGEMENT_TEXT);
        // Six Android codes are registered. A code defined in AndroidClientLogType but left out of
        // this block would exist as a constant yet resolve to null in the map.
        MAM_ANDROID_LOGS.put(AndroidClientLogType.LOGIN,AndroidClientLogType.LOGIN_TEXT);
        MAM_ANDROID_LOGS.put(AndroidClientLogType.APP_DOWNLOAD,AndroidClientLogType.APP_DOWNLOAD_TEXT);
        MAM_ANDROID_LOGS.put(AndroidClientLogType.APP_SHOW,AndroidClientLogType.APP_SHOW_TEXT);
        MAM_ANDROID_LOGS.put(AndroidClientLogType.APP_APPLY,AndroidClientLogType.APP_APPLY_TEXT);
        MAM_ANDROID_LOGS.put(AndroidClientLogType.APP_COMMENT,AndroidClientLogType.APP_COMMENT_TEXT);
        MAM_ANDROID_LOGS.put(AndroidClientLogType.APP_FEEDBACK,AndroidClientLogType.APP_FEEDBACK_TEXT);
    }
}
