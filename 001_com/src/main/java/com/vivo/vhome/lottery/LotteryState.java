package com.vivo.vhome.lottery;

import com.vivo.vhome.db.OperationCardInfo;

/**
 * Process-wide static state shared between lottery screens. Values stay until overwritten or the
 * process ends.
 */
public class LotteryState {

    private static String taskId;
    private static OperationCardInfo operationCard;

    public static String getTaskId() {
        return taskId;
    }

    /**
     * LotteryTaskActivity writes this and reads it back when querying task completion.
     */
    public static void setTaskId(String taskId) {
        LotteryState.taskId = taskId;
    }

    public static OperationCardInfo getOperationCard() {
        return operationCard;
    }

    public static void setOperationCard(OperationCardInfo operationCard) {
        LotteryState.operationCard = operationCard;
    }

    private static int type;

    /**
     * 6, 9 and 10 are the target values LotteryTaskActivity passes to gotoDeviceAddWithLottery.
     */
    public static boolean isLotteryTaskType() {
        return (type == 6
                || type == 9
                || type == 10);
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        LotteryState.type = type;
    }

    /**
     * The main tab a finished lottery task returns to: the scene tab (1), the same tab
     * LotteryTaskActivity opens for a scene task. Both callers end a scene task.
     */
    public static int getCurrentState() {
        return 1;
    }
}
