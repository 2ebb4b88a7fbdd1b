/*
 * Callback that receives mileage data wrapped in a MileageModel object.
 */
package com.evbelor.lib_ft800.listener;

import com.evbelor.lib_ft800.data.MileageModel;

public interface MileageListener {
    void onMileage(MileageModel mileage);
}
