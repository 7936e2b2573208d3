// Stand-in for the Paper 1.20.2 API type org.bukkit.util.Consumer.
package org.bukkit.util;

@FunctionalInterface
public interface Consumer<T> extends java.util.function.Consumer<T> {
    @Override void accept(T t);
}
