/*
 * Declares a single hook that loads a web map layer's service info for a target layer.
 */
package com.esri.android.map;

import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.portal.WebMapLayer;

interface WebMapLayerLoader {
	<T> WebMapLoadTask.WebMapLoadResult<T> loadServiceInfo(CallableTask<T> task, Layer target, WebMapLayer layer) throws Exception;
}
