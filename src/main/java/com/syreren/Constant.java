/*
 * Holds constants shared across the program: the API version, the default page size, the token
 * name that Sessions uses as both header and cookie name, and nested groups of string keys and
 * integer codes. The integer codes are plain ints, so nothing checks that a value belongs to its
 * group.
 */
package com.syreren;

//常量
public class Constant {

    /**
     * A single distinct instance, equal under Object.equals only to itself.
     */
    public static final Object EMPTY_OBJECT = new Object();

    //API-VERSION
    public static final int API_VERSION = 1;

    //Page default size
    public static final int PAGE_SIZE = 20;

    //Access token from Syreren
    public static final String TOKEN_NAME = "Syreren-Token";

    public static class SessionKey {
        public static final String ACCOUNT = "acc";
        public static final String VCODE = "v-code";
    }

    public static class AuthType {
        public static final int PHONE = 1;
        public static final int WX = 2;
        public static final int QQ = 3;
    }

    public static class MessageListKey {
        public static final String MESSAGE_NORMAL = "d::message::normal";
        public static final String MESSAGE_SCHEDULED_JOB_OFF = "d::message::scheduled:job-off";
    }

    /**
     * These codes don't follow the order of schooling (JUNIOR_MIDDLE is 5, SENIOR_MIDDLE is 4), so
     * don't compare them as a rank.
     */
    public static class EducationId {
        public static final int JUNIOR_MIDDLE = 5; //初中
        public static final int SENIOR_MIDDLE = 4; //高中
        public static final int REGULAR_COLLEGE = 2; //大学本科
        public static final int JUNIOR_COLLEGE = 3; //大学专科
        public static final int MASTER = 6; //研究生
        public static final int DOCTOR = 7; //博士
    }

    public static class EnglishLevel {
        public static final int NONE = 1; //无
        public static final int LEVEL_4 = 2; //英语四级
        public static final int LEVEL_6 = 3; //英语六级
        public static final int PRO_4 = 4; //英语专业四级
        public static final int PRO_8 = 5; //英语专业八级
    }

    public static class Identity {
        public static final int STUDENT = 1; //学生身份
        public static final int WORKER = 2; //工人
    }
}
