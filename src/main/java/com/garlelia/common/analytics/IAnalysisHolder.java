/*
 * Declares contracts only, with no behavior: a page is reported by name to analysePageStart and
 * later to analysePageEnd.
 */
package com.garlelia.common.analytics;

/**
 * 持有页面统计的对象（一般是Activity），Fragment通过它统计页面的开始和结束
 */
public interface IAnalysisHolder {

    IAnalysis getAnalysis();

    interface IAnalysis {

        void analysePageStart(String pageName);

        void analysePageEnd(String pageName);
    }
}
