/*
 * Null-check helpers that throw NullPointerException with a message naming the parameter and, when
 * found, the calling method. Before the exception is thrown, this class's own frames are removed
 * from its stack trace.
 */
package functional;

import java.util.Arrays;

public final class IntrinsicsKt {
    public static void checkNotNullParameter(Object v, String param) {
        if (v == null) {
            // The guarded method is the first frame after the last frame of this class.
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            String name = IntrinsicsKt.class.getName();
            int index = -1;
            // The loop keeps the last frame of this class, so index + 1 is the guarded method;
            // frames [Thread.getStackTrace, IntrinsicsKt.checkNotNullParameter, Foo.bar] give
            // index 1 and name Foo.bar.
            for (int i = 0; i < stack.length; ++i) {
                if (name.equals(stack[i].getClassName())) {
                    index = i;
                }
            }
            // If no frame follows this class's frames, the message names only the parameter.
            if (index + 1 >= stack.length) {
                throwNPE("Parameter specified as non-null is null: parameter " + param);
            }
            StackTraceElement lastStack = stack[index + 1];
            throwNPE("Parameter specified as non-null is null: method " + lastStack.getClassName() + "."
                    + lastStack.getMethodName() + ", parameter " + param);
        }

    }

    private static void throwNPE(String v) {
        NullPointerException exception = new NullPointerException(v);
        sanitizeStackTrace(exception);
        throw exception;
    }

    /**
     * Drops the frames of this class from the exception's stack trace.
     */
    public static void sanitizeStackTrace(NullPointerException exception) {
        String name = IntrinsicsKt.class.getName();
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int size = stackTrace.length;
        int index = -1;

        for(int i = 0; i < size; ++i) {
            if (name.equals(stackTrace[i].getClassName())) {
                index = i;
            }
        }

        // With no matching frame, index stays -1 and the whole trace is kept.
        exception.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, size));
    }

    public static boolean areEqual(Object o1, Object o2) {
        // Two nulls count as equal; otherwise o1's equals decides.
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public static void checkNotNull(Object v, String message) {
        if (v == null) {
            throwNPE(message.concat(" must not be null"));
        }

    }
}
