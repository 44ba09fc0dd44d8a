// Stand-in for play-services-fitness (not served): one reading; none exist here.
package com.google.android.gms.fitness.data;

public abstract class DataPoint {
    public abstract Value getValue(Field field);
}
