/*
 * Pairs a TaskStatus with an optional message. success and running are shared instances with a
 * null message, while failure builds a fresh FAILED result holding its text.
 */
package app.util;

public class TaskResult {
    public static TaskResult success = new TaskResult(TaskStatus.SUCCESS, null);
    public static TaskResult running = new TaskResult(TaskStatus.RUNNING, null);
    public TaskStatus status;
    public String message;

    private TaskResult(TaskStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public static TaskResult failure(String message) {
        return new TaskResult(TaskStatus.FAILED, message);
    }

    public enum TaskStatus {RUNNING, SUCCESS, FAILED, NO_DATA}
}
