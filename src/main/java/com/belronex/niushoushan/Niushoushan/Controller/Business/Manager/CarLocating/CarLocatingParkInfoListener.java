/*
 * Callback contract for the car in/out record lookup; CarLocatingManager delivers the first parsed
 * record or reports failure here.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarLocatingParkEntity;

public interface CarLocatingParkInfoListener extends BaseManager.RequestListener {
    public void requestCarLocatingParkInfoSuccessWithResult (CarLocatingParkEntity carLocatingParkEntity);

    public void requestCarLocatingParkInfoFailure();
}
