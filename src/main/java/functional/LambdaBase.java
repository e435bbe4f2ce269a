/*
 * Base for function objects that stores their arity. toString renders the first generic
 * interface's type with any kotlin.jvm.functions. prefix removed.
 */
package functional;

import java.io.Serializable;

public abstract class LambdaBase<R> implements Serializable {
    private final int arity;

    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        String interfaces = getClass().getGenericInterfaces()[0].toString();
        if (interfaces.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of that prefix, so a name such as
            // kotlin.jvm.functions.Function1<...> becomes Function1<...>.
            interfaces = interfaces.substring(21);
        }

        IntrinsicsKt.checkNotNull(interfaces, "renderLambdaToString(this)");
        return interfaces;
    }

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
