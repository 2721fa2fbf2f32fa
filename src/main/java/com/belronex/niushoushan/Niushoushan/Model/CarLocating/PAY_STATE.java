/*
 * Two payment states for a parking stay: paid or unpaid.
 */
package com.belronex.niushoushan.Niushoushan.Model.CarLocating;

/**
 * 停车缴费状态
 */
public enum PAY_STATE {
    PAY_STATE_PAID,
    PAY_STATE_UNPAID
}
