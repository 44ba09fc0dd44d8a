// Stand-in for play-services-fitness (not served): a set of data points; none are recorded here.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataSet {
    public boolean isEmpty() {
        return true;
    }

    public List<DataPoint> getDataPoints() {
        return Collections.emptyList();
    }
}
