/*
 * Callback contract for the car-location lookup: CarLocatingManager calls exactly one of these per
 * request, with the first parsed result or failure.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarLocatingEntity;

public interface CarLocatingListener extends BaseManager.RequestListener{
    public void requestCarLocatingSuccessWithResult(CarLocatingEntity carLocatingEntity);

    public void requestCarLocatingFailure();
}
