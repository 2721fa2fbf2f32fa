/*
 * Callback contract shared by the payment-info and payment-status lookups, which report their
 * first parsed record or failure here.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarLocatingPayEntity;

public interface CarLocatingPayInfoListener extends BaseManager.RequestListener{
    public void requestCarPayInfoSuccessWithResult(CarLocatingPayEntity carLocatingPayEntity);

    public void requestCarPayInfoFailure();
}
