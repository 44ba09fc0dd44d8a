// Stand-in for play-services-fitness (not served): the value of one field of a reading.
package com.google.android.gms.fitness.data;

public abstract class Value {
    public abstract int asInt();
}
