/* Stand-in for the receipt framework (host): the host's download tasks, in memory. */
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListTask;

public class DownloadTaskService {
    private final Map<Long, DownloadListTask> tasks = new ConcurrentHashMap<>();

    public DownloadListTask findById(long id) {
        return tasks.get(id);
    }

    public void save(DownloadListTask task) {
        tasks.put(task.getId(), task);
    }
}
