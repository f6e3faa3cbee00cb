/*
 * Adds a single EvaluationInfo object, held under data, to what BaseEntity carries. The field
 * stays null until setData is called.
 */
package com.pelbevio.seller.mode;

/**
 *
 * 评价信息
 *
 */
public class EvaluationData extends BaseEntity {

    private EvaluationInfo data;

    public EvaluationInfo getData() {
        return data;
    }

    public void setData(EvaluationInfo data) {
        this.data = data;
    }



}
