/*
 * Generic factory whose createHolder returns a value of the unbounded type parameter Holder.
 */
package cn.sellavik.view.convenientbanner.holder;

/**
 * 继承其接口需同时实现{@link Holder}接口
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
