/*
 * Receives the route URL, possibly empty, or failure.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating;

public interface CarLocatingPathListener {
    public void requestPathSuccess(String url);

    public void requestPathFail();
}
