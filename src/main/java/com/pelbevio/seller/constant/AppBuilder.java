/*
 * Picks the build environment; the TEST value of mVersionType also switches on CustomConstant's
 * debug-log flag.
 */
package com.pelbevio.seller.constant;

/**
 * 生成不同Output版本的主要配置
 */
public class AppBuilder {

    /**
     * 目前存在的环境有： 测试，上线；
     */
    public static enum VersionType {
        RELEASE, TEST};

    /**
     * 更改该flag，客户端所有环境都会改变。
     */
    public static final VersionType mVersionType = VersionType.TEST;


}
