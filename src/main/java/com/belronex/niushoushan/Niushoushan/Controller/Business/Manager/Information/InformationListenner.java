/*
 * Callback contract for a single information request: failure carries no data, while success
 * delivers the parsed InformationEntity.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Information;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Model.Information.InformationEntity;

public interface InformationListenner extends BaseManager.RequestListener {
    void requestInformationFailure();
    void requestInformationSuccessWithResult(InformationEntity informationEntity);
}
