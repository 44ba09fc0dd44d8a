package keto.weightloss.diet.plan;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;

/** WorkerParameters for running a Worker's doWork directly (work-testing is not served). */
public final class WorkerParams {
    private WorkerParams() {
    }

    public static WorkerParameters create() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }
}
