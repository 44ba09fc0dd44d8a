// Stand-in for play-services-fitness (not served): what to read; nothing is recorded to read.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    private DataReadRequest() {
    }

    public static final class Builder {
        public Builder aggregate(DataType input, DataType output) {
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            return this;
        }

        /**
         * Unlike the library, builds even when no time range was set.
         */
        public DataReadRequest build() {
            return new DataReadRequest();
        }
    }
}
