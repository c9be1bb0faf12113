/*
 * Three levels, declared in the order NONE, BASIC, ALL, with no behaviour attached.
 */
package cn.garlavik.aq.module.common;

public enum LogInterceptor$Level {
    NONE, BASIC, ALL
}
