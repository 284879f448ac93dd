/*
 * Mutable event payload for RxBus, with public fields and no copying; other stays null when the
 * two-argument constructor is used.
 */
package com.master.toolslibrary.rxtools.rxevent.rxbus.pojo;

/**
 * RxBus 传递的消息：code 区分事件，object 与 other 携带数据
 */
public class Msg {
    public int code;
    public Object object;
    public Object other;

    public Msg(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public Msg(int code, Object object, Object other) {
        this(code, object);
        this.other = other;
    }
}
