/*
 * Empty abstract generic base, annotated not thread-safe, that makes every subclass an Observer.
 */
package base;

import javax.annotation.concurrent.NotThreadSafe;

import observer.Observer;

@NotThreadSafe
public abstract class GenericBase<T,INFO> implements Observer {

}
