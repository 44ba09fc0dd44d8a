package keto.weightloss.diet.plan.walking_files.fasting;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;

/** WorkerParameters for running a Worker's doWork directly (work-testing is not served). */
final class WorkerParams {
    private WorkerParams() {
    }

    static WorkerParameters create() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }
}
