/*
 * Decides whether a call is throttled. It keeps one record per name in a static list created with
 * 20 and asks that record whether the call is frequent. Both methods search the same list, so a
 * name first seen by one is found by the other.
 */
package cn.lansabex.core.utils;

public class CallThrottle {

    private static BoundedList<CallRecord> cache = new BoundedList<>(20);

    /**
     * Checks whether the call identified by the given key (or, if null,
     * by the calling method's name) is throttled.
     */
    public static boolean isThrottled(Object o) {
        // 获取调用此方法的方法名
        String methodName;
        // With a null key, the name comes from frame index 2 of the current stack trace, so
        // callers with the same method name share one record.
        if (o == null) {
            methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            methodName = o.toString();
        }

        // The first record with an equal name decides the answer. A name not seen before gets a
        // new record, which is added and then asked at once.
        for (CallRecord callRecord : cache.getAll()) {
            if (callRecord.getName().equals(methodName)) {
                return callRecord.isFrequent();
            }
        }

        CallRecord callRecord = new CallRecord(methodName);
        cache.add(callRecord);
        return callRecord.isFrequent();
    }

    public static boolean isThrottledFor(Object o, long interval) {
        // 获取调用此方法的方法名
        String methodName;
        if (o == null) {
            methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            methodName = o.toString();
        }

        for (CallRecord callRecord : cache.getAll()) {
            if (callRecord.getName().equals(methodName)) {
                // Only the interval given to this call is passed to the record; the record itself
                // is the same one isThrottled uses.
                return callRecord.isFrequent(interval);
            }
        }

        CallRecord callRecord = new CallRecord(methodName);
        cache.add(callRecord);
        return callRecord.isFrequent((interval));
    }
}
