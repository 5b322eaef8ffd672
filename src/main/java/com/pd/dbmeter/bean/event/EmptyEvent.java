package com.pd.dbmeter.bean.event;

/**
 * 空事件，供没有其他订阅方法的页面注册 EventBus
 */
public class EmptyEvent {
}
